# Stand-in for the coal-trade app's API server (http://app.coaltrade.example/app/...).
# Every answer is computed from data.json (or the file given), which is read again
# on every request, so tests may rewrite it between requests.
# Usage: python3 stubs/server.py PORT [DATAFILE]   (PORT 0 = pick a free port)
# The first stdout line is the port it listens on. It accepts both absolute request
# targets (as sent through an HTTP proxy) and origin-form paths.
import json
import os
import struct
import sys
import zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

DATAFILE = os.path.join(os.path.dirname(os.path.abspath(__file__)), "data.json")
PAGE = 10
KINDS = {
    "动力煤": {"2", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15"},
    "无烟煤": {"4", "26", "27", "28"},
    "炼焦煤": {"3", "17", "18", "19", "21", "22", "23", "24"},
}
PRICE_CODES = {"b/m", "p/sn", "p/sx", "p/nm", "p/qh"}


def load():
    with open(DATAFILE, encoding="utf-8") as f:
        return json.load(f)


def num(q, name):
    try:
        return int(q.get(name, ["0"])[0] or 0)
    except ValueError:
        return 0


def page(rows, q):
    p = max(num(q, "pageIndex"), 0)
    return rows[p * PAGE:p * PAGE + PAGE]


def kind_of(code):
    for k, codes in KINDS.items():
        if code in codes:
            return k
    return "其它"


def band_of(cal):
    try:
        c = int(str(cal).strip())
    except ValueError:
        return None
    if c < 4500:
        return "4500以下"
    if c < 5000:
        return "4500-5000"
    if c < 5500:
        return "5000-5500"
    return "5500以上"


def keep(offer, q):
    def want(name):
        v = q.get(name, [""])[0].strip()
        return "" if v == "不限" else v
    t, f, s = want("type"), want("fire"), want("shenfen")
    if t and kind_of(str(offer.get("coaltype", ""))) != t:
        return False
    if f and band_of(offer.get("calorific", "")) != f:
        return False
    if s and offer.get("province") != s:
        return False
    return True


def find(groups, rid):
    for rows in groups:
        for r in rows:
            if r.get("id") == rid:
                return r
    return False


def png(name, size=48):
    h = zlib.crc32(name.encode("utf-8"))
    rgb = bytes(((h >> 16) & 255, (h >> 8) & 255, h & 255))
    raw = (b"\x00" + rgb * size) * size

    def chunk(kind, body):
        c = kind + body
        return struct.pack(">I", len(body)) + c + struct.pack(">I", zlib.crc32(c) & 0xFFFFFFFF)
    return (b"\x89PNG\r\n\x1a\n"
            + chunk(b"IHDR", struct.pack(">IIBBBBB", size, size, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(raw))
            + chunk(b"IEND", b""))


def noticed(body, d):
    """Adds the data file's top-level noticeCount, when it has one, to an answer that has data."""
    if "noticeCount" in d and body is not False:
        body = dict(body, notice={"noticeCount": d["noticeCount"]})
    return body


def answer(path, q):
    """Return (status, body object or bytes, content type) for an /app/... request."""
    if not path.startswith("/app/"):
        return 404, {"error": "not found"}, None
    ep = path[len("/app/"):]
    if ep.startswith("img/") and ep.endswith(".png") and len(ep) > len("img/.png"):
        return 200, png(ep[4:-4]), "image/png"
    if ep.startswith("listPrice/"):
        code = ep[len("listPrice/"):].strip("/")
        if code not in PRICE_CODES:
            return 404, {"error": "unknown price code"}, None
        return 200, {"list": load().get("prices", {}).get(code, [])}, None
    d = load()
    cat = str(num(q, "catalog"))
    if ep in ("list", "listPhoto", "listpi"):
        key = {"list": "news", "listPhoto": "photos", "listpi": "data"}[ep]
        return 200, noticed({"list": page(d.get(key, {}).get(cat, []), q)}, d), None
    if ep in ("listSell", "listBuy"):
        rows = d.get("sell" if ep == "listSell" else "buy", [])
        return 200, noticed({"list": page([o for o in rows if keep(o, q)], q)}, d), None
    rid = num(q, "id")
    if ep == "getCoal":
        return 200, noticed(find([d.get("sell", []), d.get("buy", [])], rid), d), None
    if ep == "get":
        groups = list(d.get("news", {}).values()) + list(d.get("data", {}).values())
        return 200, find(groups, rid), None
    if ep == "getPhoto":
        return 200, find(list(d.get("photos", {}).values()), rid), None
    return 404, {"error": "not found"}, None


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"

    def do_GET(self):
        parts = urlsplit(self.path)
        q = parse_qs(parts.query, keep_blank_values=True)
        try:
            status, body, ctype = answer(parts.path, q)
        except Exception as e:  # broken data file etc.: report, don't die
            status, body, ctype = 500, {"error": repr(e)}, None
        if not isinstance(body, bytes):
            body = json.dumps(body, ensure_ascii=False).encode("utf-8")
            ctype = "application/json; charset=utf-8"
        self.send_response(status)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        if self.command != "HEAD":
            self.wfile.write(body)

    do_HEAD = do_GET

    def log_message(self, fmt, *args):
        sys.stderr.write("stub: " + (fmt % args) + "\n")


def main():
    global DATAFILE
    if len(sys.argv) < 2:
        sys.exit("usage: server.py PORT [DATAFILE]")
    if len(sys.argv) > 2:
        DATAFILE = os.path.abspath(sys.argv[2])
    srv = ThreadingHTTPServer(("127.0.0.1", int(sys.argv[1])), Handler)
    srv.daemon_threads = True
    print(srv.server_address[1], flush=True)
    srv.serve_forever()


if __name__ == "__main__":
    main()
