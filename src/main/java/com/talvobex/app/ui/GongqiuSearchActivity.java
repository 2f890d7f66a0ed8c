/*
 * Lets the user pick one option in each of three single-choice groups, type, fire and shenfen, and
 * hands the picks back to the caller as an activity result. In each group the picked TextView is
 * drawn red (255,107,107) and the rest grey (134,134,134), and a select_* field holds the picked
 * view. Option clicks go through one listener factory per group, which greys the whole group, reds
 * the clicked view and stores it. initView first wires every view with the group's 不限 option as
 * default, then applies any incoming type, fire and shenfen extras, so a reopened screen shows
 * earlier picks. The Use button returns the picked labels' text under those same keys; reset only
 * restores the defaults.
 */
package com.talvobex.app.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvobex.app.R;

@SuppressLint({ "HandlerLeak", "NewApi" })
public class GongqiuSearchActivity extends BaseActivity {

	private ImageView back;
	//	煤炭种类
	private TextView type_buxian;
	private TextView type_donglimei;
	private TextView type_wuyanmei;
	private TextView type_lianjiaomei;
	private TextView type_qita;


	//	发热值
	private TextView fire_buxian;
	// fire_4500_ is the option matched by 4500以下 in initView, while fire_4500 is matched by
	// 4500-5000; the trailing underscore is the only difference between the two names.
	private TextView fire_4500_;
	private TextView fire_4500;
	private TextView fire_5000;
	private TextView fire_5500;

	//	省份
	private TextView shenfen_buxian;
	private TextView shenfen_sanxi;
	private TextView shenfen_neimengu;
	private TextView shenfen_shanxi;
	private TextView shenfen_henan;
	private TextView shenfen_heilongjiang;
	private TextView shenfen_jiling;
	private TextView shenfen_liaoning;
	private TextView shenfen_hubei;
	private TextView shenfen_hunan;
	// Each select_* field holds the currently red option of its group. initView sets all three
	// before any listener can run, so the Use handler reads their text without a null check.
	private TextView select_type;
	private TextView select_fire;
	private TextView select_shenfen;

	private Button gongying_btn_reset;
	private Button gongying_btn_use;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView, because every findViewById there looks up views
		// in this layout and would return null without it.
		setContentView(R.layout.gongqiu_search);
		initView();
	}

	private void initView(){
		back = (ImageView)findViewById(R.id.gongqiu_search_back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Back closes without setting a result, so the caller receives RESULT_CANCELED and
				// no extras.
				finish();
			}
		});


		//	煤炭种类
		type_buxian=(TextView)findViewById(R.id.type_buxian);
		// Each option gets its own listener instance that captures the option view, so one handler
		// body serves all five type options.
		type_buxian.setOnClickListener(frameBtnClick(type_buxian));
		type_donglimei=(TextView)findViewById(R.id.type_donglimei);
		type_donglimei.setOnClickListener(frameBtnClick(type_donglimei));
		type_wuyanmei=(TextView)findViewById(R.id.type_wuyanmei);
		type_wuyanmei.setOnClickListener(frameBtnClick(type_wuyanmei));
		type_lianjiaomei=(TextView)findViewById(R.id.type_lianjiaomei);
		type_lianjiaomei.setOnClickListener(frameBtnClick(type_lianjiaomei));
		type_qita=(TextView)findViewById(R.id.type_qita);
		type_qita.setOnClickListener(frameBtnClick(type_qita));
		// Default pick for the group: the first option is marked red and recorded, and stays so
		// unless an incoming extra below overrides it.
		type_buxian.setTextColor(Color.rgb(255, 107, 107));
		select_type=type_buxian;


		//	发热值
		fire_buxian=(TextView)findViewById(R.id.fire_buxian);
		fire_buxian.setOnClickListener(frameFireBtnClick(fire_buxian));
		fire_4500_=(TextView)findViewById(R.id.fire_4500_);
		fire_4500_.setOnClickListener(frameFireBtnClick(fire_4500_));
		fire_4500=(TextView)findViewById(R.id.fire_4500);
		fire_4500.setOnClickListener(frameFireBtnClick(fire_4500));
		fire_5000=(TextView)findViewById(R.id.fire_5000);
		fire_5000.setOnClickListener(frameFireBtnClick(fire_5000));
		fire_5500=(TextView)findViewById(R.id.fire_5500);
		fire_5500.setOnClickListener(frameFireBtnClick(fire_5500));
		fire_buxian.setTextColor(Color.rgb(255, 107, 107));
		select_fire=fire_buxian;

		//	省份
		shenfen_buxian=(TextView)findViewById(R.id.shenfen_buxian);
		shenfen_buxian.setOnClickListener(frameShenfenBtnClick(shenfen_buxian));
		shenfen_sanxi=(TextView)findViewById(R.id.shenfen_sanxi);
		shenfen_sanxi.setOnClickListener(frameShenfenBtnClick(shenfen_sanxi));
		shenfen_shanxi=(TextView)findViewById(R.id.shenfen_shanxi);
		shenfen_shanxi.setOnClickListener(frameShenfenBtnClick(shenfen_shanxi));
		shenfen_neimengu=(TextView)findViewById(R.id.shenfen_neimengu);
		shenfen_neimengu.setOnClickListener(frameShenfenBtnClick(shenfen_neimengu));
		shenfen_henan=(TextView)findViewById(R.id.shenfen_henan);
		shenfen_henan.setOnClickListener(frameShenfenBtnClick(shenfen_henan));
		shenfen_heilongjiang=(TextView)findViewById(R.id.shenfen_heilongjiang);
		shenfen_heilongjiang.setOnClickListener(frameShenfenBtnClick(shenfen_heilongjiang));
		shenfen_jiling=(TextView)findViewById(R.id.shenfen_jiling);
		shenfen_jiling.setOnClickListener(frameShenfenBtnClick(shenfen_jiling));
		shenfen_liaoning=(TextView)findViewById(R.id.shenfen_liaoning);
		shenfen_liaoning.setOnClickListener(frameShenfenBtnClick(shenfen_liaoning));
		shenfen_hubei=(TextView)findViewById(R.id.shenfen_hubei);
		shenfen_hubei.setOnClickListener(frameShenfenBtnClick(shenfen_hubei));
		shenfen_hunan=(TextView)findViewById(R.id.shenfen_hunan);
		shenfen_hunan.setOnClickListener(frameShenfenBtnClick(shenfen_hunan));
		shenfen_buxian.setTextColor(Color.rgb(255, 107, 107));
		select_shenfen=shenfen_buxian;

		gongying_btn_use =(Button)findViewById(R.id.gongying_btn_use);
		gongying_btn_use.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				//	返回所选的搜索条件
				Intent intent = new Intent();
				// The extras are the labels' displayed text as CharSequence, so the 不限 option is
				// returned as its label, and reopening with these values restores a pick only if
				// the text equals one of the strings tested below.
				intent.putExtra("type", select_type.getText());
				intent.putExtra("fire", select_fire.getText());
				intent.putExtra("shenfen", select_shenfen.getText());
				// The result has to be set before finish so it is delivered to the caller when
				// this activity closes.
				GongqiuSearchActivity.this.setResult(RESULT_OK, intent);
				finish();
			}
		});


		gongying_btn_reset =(Button)findViewById(R.id.gongying_btn_reset);
		// Reset greys all twenty options, then re-marks the three 不限 options and points the
		// select_* fields back at them; it neither returns a result nor closes the screen.
		gongying_btn_reset.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				//				恢复全部
				type_buxian.setTextColor(Color.rgb(134, 134, 134));
				type_donglimei.setTextColor(Color.rgb(134, 134, 134));
				type_wuyanmei.setTextColor(Color.rgb(134, 134, 134));
				type_lianjiaomei.setTextColor(Color.rgb(134, 134, 134));
				type_qita.setTextColor(Color.rgb(134, 134, 134));

				fire_buxian.setTextColor(Color.rgb(134, 134, 134));
				fire_4500_.setTextColor(Color.rgb(134, 134, 134));
				fire_4500.setTextColor(Color.rgb(134, 134, 134));
				fire_5000.setTextColor(Color.rgb(134, 134, 134));
				fire_5500.setTextColor(Color.rgb(134, 134, 134));

				shenfen_buxian.setTextColor(Color.rgb(134, 134, 134));
				shenfen_sanxi.setTextColor(Color.rgb(134, 134, 134));
				shenfen_shanxi.setTextColor(Color.rgb(134, 134, 134));
				shenfen_neimengu.setTextColor(Color.rgb(134, 134, 134));
				shenfen_henan.setTextColor(Color.rgb(134, 134, 134));
				shenfen_heilongjiang.setTextColor(Color.rgb(134, 134, 134));
				shenfen_jiling.setTextColor(Color.rgb(134, 134, 134));
				shenfen_liaoning.setTextColor(Color.rgb(134, 134, 134));
				shenfen_hubei.setTextColor(Color.rgb(134, 134, 134));
				shenfen_hunan.setTextColor(Color.rgb(134, 134, 134));


				//				本身默认选择第一个

				type_buxian.setTextColor(Color.rgb(255, 107, 107));
				select_type=type_buxian;
				fire_buxian.setTextColor(Color.rgb(255, 107, 107));
				select_fire=fire_buxian;
				shenfen_buxian.setTextColor(Color.rgb(255, 107, 107));
				select_shenfen=shenfen_buxian;
			}
		});

		// Restoring the caller's earlier pick runs after the defaults above so it can override
		// them; a missing or empty extra skips the block and keeps the 不限 default.
		String searchType = getIntent().getStringExtra("type");
		if(searchType != null && !"".equals(searchType)){
			//	恢复默认
			type_buxian.setTextColor(Color.rgb(134, 134, 134));
			type_donglimei.setTextColor(Color.rgb(134, 134, 134));
			type_wuyanmei.setTextColor(Color.rgb(134, 134, 134));
			type_lianjiaomei.setTextColor(Color.rgb(134, 134, 134));
			type_qita.setTextColor(Color.rgb(134, 134, 134));

			// Matching is by exact text. A value that matches no option, such as the 不限 label
			// this screen returns, leaves select_type on type_buxian, which is marked red again
			// below. These strings must equal the layout labels for a returned value to
			// round-trip on reopening.
			if("动力煤".equals(searchType)){
				type_donglimei.setTextColor(Color.rgb(255, 107, 107));
				select_type=type_donglimei;
			}
			if("无烟煤".equals(searchType)){
				type_wuyanmei.setTextColor(Color.rgb(255, 107, 107));
				select_type=type_wuyanmei;
			}
			if("炼焦煤".equals(searchType)){
				type_lianjiaomei.setTextColor(Color.rgb(255, 107, 107));
				select_type=type_lianjiaomei;
			}
			if("其它".equals(searchType)){
				type_qita.setTextColor(Color.rgb(255, 107, 107));
				select_type=type_qita;
			}
			// This repaint restores the default: with an unmatched value every option is grey here
			// and select_type is still type_buxian, so without it no type option would be red. For
			// a matched value such as 无烟煤, select_type was moved to type_wuyanmei at the check
			// above and this repaints a view already red.
			select_type.setTextColor(Color.rgb(255, 107, 107));

		}

		// Same restore pattern for the fire group; for example 5000-5500 ends with select_fire on
		// fire_5000.
		String searchFire = getIntent().getStringExtra("fire");
		if(searchFire != null && !"".equals(searchFire)){
			//	恢复默认
			fire_buxian.setTextColor(Color.rgb(134, 134, 134));
			fire_4500_.setTextColor(Color.rgb(134, 134, 134));
			fire_4500.setTextColor(Color.rgb(134, 134, 134));
			fire_5000.setTextColor(Color.rgb(134, 134, 134));
			fire_5500.setTextColor(Color.rgb(134, 134, 134));

			// Same exact-text rule. An unmatched value leaves select_fire on fire_buxian, marked
			// red again below.
			if("4500以下".equals(searchFire)){
				fire_4500_.setTextColor(Color.rgb(255, 107, 107));
				select_fire=fire_4500_;
			}
			if("4500-5000".equals(searchFire)){
				fire_4500.setTextColor(Color.rgb(255, 107, 107));
				select_fire=fire_4500;
			}
			if("5000-5500".equals(searchFire)){
				fire_5000.setTextColor(Color.rgb(255, 107, 107));
				select_fire=fire_5000;
			}
			if("5500以上".equals(searchFire)){
				fire_5500.setTextColor(Color.rgb(255, 107, 107));
				select_fire=fire_5500;
			}
			// Repaints fire_buxian when nothing matched, as in the type group.
			select_fire.setTextColor(Color.rgb(255, 107, 107));

		}

		String searchShenfen = getIntent().getStringExtra("shenfen");
		if(searchShenfen != null && !"".equals(searchShenfen)){
			//	恢复默认
			shenfen_buxian.setTextColor(Color.rgb(134, 134, 134));
			shenfen_sanxi.setTextColor(Color.rgb(134, 134, 134));
			shenfen_shanxi.setTextColor(Color.rgb(134, 134, 134));
			shenfen_neimengu.setTextColor(Color.rgb(134, 134, 134));
			shenfen_henan.setTextColor(Color.rgb(134, 134, 134));
			shenfen_heilongjiang.setTextColor(Color.rgb(134, 134, 134));
			shenfen_jiling.setTextColor(Color.rgb(134, 134, 134));
			shenfen_liaoning.setTextColor(Color.rgb(134, 134, 134));
			shenfen_hubei.setTextColor(Color.rgb(134, 134, 134));
			shenfen_hunan.setTextColor(Color.rgb(134, 134, 134));

			// Same exact-text rule. An unmatched value leaves select_shenfen on shenfen_buxian,
			// marked red again below.
			if("陕西".equals(searchShenfen)){
				shenfen_sanxi.setTextColor(Color.rgb(255, 107, 107));
				select_shenfen=shenfen_sanxi;
			}
			if("山西".equals(searchShenfen)){
				shenfen_shanxi.setTextColor(Color.rgb(255, 107, 107));
				select_shenfen=shenfen_shanxi;
			}
			if("内蒙古".equals(searchShenfen)){
				shenfen_neimengu.setTextColor(Color.rgb(255, 107, 107));
				select_shenfen=shenfen_neimengu;
			}
			if("河南".equals(searchShenfen)){
				shenfen_henan.setTextColor(Color.rgb(255, 107, 107));
				select_shenfen=shenfen_henan;
			}
			if("黑龙江".equals(searchShenfen)){
				shenfen_heilongjiang.setTextColor(Color.rgb(255, 107, 107));
				select_shenfen=shenfen_heilongjiang;
			}
			if("吉林".equals(searchShenfen)){
				shenfen_jiling.setTextColor(Color.rgb(255, 107, 107));
				select_shenfen=shenfen_jiling;
			}
			if("辽宁".equals(searchShenfen)){
				shenfen_liaoning.setTextColor(Color.rgb(255, 107, 107));
				select_shenfen=shenfen_liaoning;
			}
			if("湖北".equals(searchShenfen)){
				shenfen_hubei.setTextColor(Color.rgb(255, 107, 107));
				select_shenfen=shenfen_hubei;
			}
			if("湖南".equals(searchShenfen)){
				shenfen_hunan.setTextColor(Color.rgb(255, 107, 107));
				select_shenfen=shenfen_hunan;
			}
			// Repaints shenfen_buxian when nothing matched, as in the other groups.
			select_shenfen.setTextColor(Color.rgb(255, 107, 107));

		}

	}

	// Builds the click listener for one type option. Clicking greys all five type options and then
	// reds btn, so exactly one stays red; clicking the already-picked option just repaints it. An
	// option added to this group must also be added to this grey list, to the reset handler and to
	// the restore block in initView, or it would stay red after another is picked.
	private View.OnClickListener frameBtnClick(final TextView btn) {
		return (new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				//	恢复默认
				type_buxian.setTextColor(Color.rgb(134, 134, 134));
				type_donglimei.setTextColor(Color.rgb(134, 134, 134));
				type_wuyanmei.setTextColor(Color.rgb(134, 134, 134));
				type_lianjiaomei.setTextColor(Color.rgb(134, 134, 134));
				type_qita.setTextColor(Color.rgb(134, 134, 134));
				btn.setTextColor(Color.rgb(255, 107, 107));
				select_type=btn;
			}
		});
	}
	// Fire-group counterpart of frameBtnClick, keeping select_fire on the one red fire option.
	private View.OnClickListener frameFireBtnClick(final TextView btn) {
		return (new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				//	恢复默认
				fire_buxian.setTextColor(Color.rgb(134, 134, 134));
				fire_4500_.setTextColor(Color.rgb(134, 134, 134));
				fire_4500.setTextColor(Color.rgb(134, 134, 134));
				fire_5000.setTextColor(Color.rgb(134, 134, 134));
				fire_5500.setTextColor(Color.rgb(134, 134, 134));
				btn.setTextColor(Color.rgb(255, 107, 107));
				select_fire=btn;
			}
		});
	}
	// Shenfen-group counterpart, greying all ten shenfen options before marking btn.
	private View.OnClickListener frameShenfenBtnClick(final TextView btn) {
		return (new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				//				恢复默认
				shenfen_buxian.setTextColor(Color.rgb(134, 134, 134));
				shenfen_sanxi.setTextColor(Color.rgb(134, 134, 134));
				shenfen_shanxi.setTextColor(Color.rgb(134, 134, 134));
				shenfen_neimengu.setTextColor(Color.rgb(134, 134, 134));
				shenfen_henan.setTextColor(Color.rgb(134, 134, 134));
				shenfen_heilongjiang.setTextColor(Color.rgb(134, 134, 134));
				shenfen_jiling.setTextColor(Color.rgb(134, 134, 134));
				shenfen_liaoning.setTextColor(Color.rgb(134, 134, 134));
				shenfen_hubei.setTextColor(Color.rgb(134, 134, 134));
				shenfen_hunan.setTextColor(Color.rgb(134, 134, 134));
				btn.setTextColor(Color.rgb(255, 107, 107));
				// The Use button reads only this field, not the colours, so the returned pick is
				// whatever was assigned here last.
				select_shenfen=btn;
			}
		});
	}




}
