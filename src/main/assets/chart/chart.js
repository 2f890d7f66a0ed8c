// Shared line chart for the coal price pages (no libraries, no network).
// The app calls setData(text) with {"list":[{"date":"2026-12-01","price":560}, ...]}
// or loadDataError(text) with an error text.
var chartCode = null;
var chartPoints = null;

function initChart(code, name) {
  chartCode = code;
  var t = document.getElementById('title');
  if (t && name) t.textContent = name;
  window.onload = function () {
    if (window.activityData) window.activityData.startLoadChartData(code);
  };
  window.onresize = function () {
    if (chartPoints && chartPoints.length) drawChart(chartPoints);
  };
}

function showMessage(text, isError) {
  var c = document.getElementById('chart');
  var e = document.getElementById('error');
  if (c) c.style.display = 'none';
  if (e) {
    e.textContent = text;
    e.style.color = isError ? '#d00' : '#888';
    e.style.display = 'block';
  }
}

function loadDataError(text) {
  chartPoints = null;
  showMessage('数据加载失败: ' + (text == null ? '' : text), true);
}

function setData(text) {
  var obj;
  try { obj = typeof text === 'string' ? JSON.parse(text) : text; } catch (ex) { obj = null; }
  var list = obj && obj.list;
  if (!(list instanceof Array)) return loadDataError(text);
  var pts = [];
  for (var i = 0; i < list.length; i++) {
    var it = list[i] || {};
    var p = parseFloat(it.price);
    if (!isNaN(p)) pts.push({ date: String(it.date == null ? '' : it.date), price: p });
  }
  chartPoints = pts;
  if (pts.length) drawChart(pts); else showMessage('暂无数据', false);
}

function shortDate(d) {
  var m = /^\d{4}-(\d{2}-\d{2})/.exec(d);
  return m ? m[1] : d;
}

function drawChart(pts) {
  var c = document.getElementById('chart');
  var e = document.getElementById('error');
  if (e) e.style.display = 'none';
  c.style.display = 'block';
  var w = c.clientWidth || window.innerWidth || 320, h = 180;
  var r = window.devicePixelRatio || 1;
  c.style.height = h + 'px';
  c.width = Math.round(w * r);
  c.height = Math.round(h * r);
  var g = c.getContext('2d');
  g.setTransform(r, 0, 0, r, 0, 0);
  g.clearRect(0, 0, w, h);
  g.font = '11px sans-serif';

  var min = pts[0].price, max = pts[0].price;
  for (var i = 1; i < pts.length; i++) {
    min = Math.min(min, pts[i].price);
    max = Math.max(max, pts[i].price);
  }
  var left = Math.max(g.measureText(String(max)).width, g.measureText(String(min)).width) + 10;
  var top = 12, right = 16, bottom = 24;
  var pw = w - left - right, ph = h - top - bottom;
  var range = max - min || 1;
  var n = pts.length;
  function px(i) { return n === 1 ? left + pw / 2 : left + pw * i / (n - 1); }
  function py(v) { return max === min ? top + ph / 2 : top + ph * (max - v) / range; }

  // axes
  g.strokeStyle = '#999';
  g.lineWidth = 1;
  g.beginPath();
  g.moveTo(left, top);
  g.lineTo(left, top + ph);
  g.lineTo(left + pw, top + ph);
  g.stroke();

  // min / max labels on the y axis
  g.fillStyle = '#333';
  g.textAlign = 'right';
  g.textBaseline = 'middle';
  g.fillText(String(max), left - 4, py(max));
  if (max !== min) g.fillText(String(min), left - 4, py(min));

  // price line and dots
  g.strokeStyle = '#1e6fd9';
  g.lineWidth = 2;
  g.beginPath();
  for (i = 0; i < n; i++) g.lineTo(px(i), py(pts[i].price));
  g.stroke();
  g.fillStyle = '#1e6fd9';
  for (i = 0; i < n; i++) {
    g.beginPath();
    g.arc(px(i), py(pts[i].price), 3, 0, Math.PI * 2);
    g.fill();
  }

  // dates under the points, thinned out so they do not overlap
  var step = Math.max(1, Math.ceil(n * 40 / pw));
  g.fillStyle = '#333';
  g.textAlign = 'center';
  g.textBaseline = 'top';
  for (i = 0; i < n; i += step) {
    var s = shortDate(pts[i].date), tw = g.measureText(s).width;
    g.fillText(s, Math.min(Math.max(px(i), tw / 2), w - tw / 2), top + ph + 6);
  }
}
