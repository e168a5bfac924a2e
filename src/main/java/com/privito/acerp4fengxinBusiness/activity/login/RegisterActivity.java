/*
 * Runs a three-step sign-up for a service point: the phone number and SMS code, then the avatar,
 * name, service area and ID number, then the front and back ID photos and submission, and finally
 * a success panel. The values collected along the way go into a BusApplyValueObject, read and
 * written through getInnerState and putInnerState under BUS_VALUE, and the whole object is posted
 * at submission. showNowStep switches the visible step and records it under STATE_NOW, which both
 * back handlers read. Network calls go through RequestUtil, and their callbacks post message codes
 * to loadSecurityHandler, which updates the UI. Image picking launches UpLoadImageActivity with
 * request codes 0, 1 and 2, and onActivityResult stores the returned paths.
 */
package com.privito.acerp4fengxinBusiness.activity.login;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.obbeRex.transport.valueObject.basisValueObject.otherValueObject.busApplyValueObject.BusApplyValueObject;

import com.privito.acerp4fengxinBusiness.R;
import com.privito.acerp4fengxinBusiness.activity.MyActivity;
import com.privito.acerp4fengxinBusiness.activity.photoShow.UpLoadImageActivity;
import com.privito.acerp4fengxinBusiness.activity.toastService.ToastRequestErrorInfoService;
import com.privito.acerp4fengxinBusiness.callback.MyResultCallback;
import com.privito.acerp4fengxinBusiness.model.area.AreaInfo;
import com.privito.acerp4fengxinBusiness.util.RequestUtil;
import com.privito.acerp4fengxinBusiness.util.ToolUtil;
import com.privito.acerp4fengxinBusiness.widget.areaDialog.AreaBuilder;
import com.privito.acerp4fengxinBusiness.widget.editText.MyEditText;
import com.privito.acerp4fengxinBusiness.widget.imageView.MyImageView;
import com.privito.dbAppRequest2.request.requestInfo.RequestInfo;
import com.privito.dbAppRequest2.request.transport.TransportResult;
import com.privito.privitoJson.jsonAnalysis.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册
 *
 */
public class RegisterActivity extends MyActivity implements View.OnClickListener {
	/**
	 * Key under which showNowStep records the current step (0 to 3); onCreate and both back
	 * handlers read it.
	 */
	public static String STATE_NOW = "STATE_NOW";//第一第二第三步骤切换标识
	/**
	 * Key for the application object that gathers mobile, name, ID number, area levels and image
	 * paths across the steps.
	 */
	public static String BUS_VALUE = "BUS_VALUE";//申请服务点的数据对象
	/**
	 * Key for whether the server accepted the code for the number now in the field; editing the
	 * number resets it to false.
	 */
	public static String IS_CHECK = "IS_CHECK";//验证码是否正确
	/**
	 * Key set to true once an area has been picked; showOrHint hides the placeholder text while it
	 * is true.
	 */
	public  static String IS_CHOOSE = "IS_CHOOSE";//是否已经选择了服务点地址

	/** 注册步骤 第一第二第三步骤按钮 */
	private Button btn_one_next_step, btn_two_next_step, btn_three_next_step;

	private MyEditText edit_register_tel,check_Verification;//手机号码输入框 验证码输入框
	//第二步骤各控件
	private MyImageView imgUser,img_id_card_down,img_id_card_up;// 用户头像框,身份证反面,正面
	public RelativeLayout service_area;//服务点
	private MyEditText edit_register_user_name, edit_register_id_number;//真实姓名，身份证号码输入框
	private TextView txt_service_address,txt_service;//服务点地址显示框
	private View register_success;//第三步骤申请服务点成功后view
	/**
	 * Disables the get-code button and counts seconds down after a code is sent; onDestroy cancels
	 * it.
	 */
	public TimeCount time;
	private Button register_get_verification,headerbar_title_left;// 获取验证码
	private  TextView headerbar_title,txtOne,txtTwo,txtThree;
	/** 第一第二第三步骤切换 */
	private View viewOne, viewTwo, viewThree;
	public RelativeLayout register_step_tip;//注册步骤提示栏
	/**
	 * Step indices. The first three also index imgStepPress and imgStepPine, so their order must
	 * match those arrays; STATE_SUCCESS (3) is only compared, never used as an index.
	 */
	public int STATE_ONE_STEP =0,STATE_TWO_STEP=1,STATE_THREE_STEP=2,STATE_SUCCESS=3;
	private ImageView imgStepOne,imgStepTwo,imgStepThree;
	/**
	 * Icons for the active step, in step order.
	 */
	public int[] imgStepPress={R.drawable.register_one_step_press,R.drawable.register_two_step_press,
			R.drawable.register_three_step_press};
	/**
	 * Icons for inactive steps, in the same order as imgStepPress.
	 */
	public int[] imgStepPine={R.drawable.register_one_step_pine,R.drawable.register_two_step_pine,
			R.drawable.register_three_step_pine};
	public  String idUpImg="";//身份证正面上传的路径
	public String idDownImg="";//身份证反面上传的路径


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getReportContentView());
		// 业务初始化

		bindComponent();
 		// Restores the step stored under STATE_NOW, with step one (0) as the default.
 		showNowStep(getInnerState(STATE_NOW,0));//显示当前步骤
		// The first next button always starts disabled here, even though bindComponent set it from
		// IS_CHECK; only handler message 1 or a code check later enables it.
		setBtnState(false,btn_one_next_step);
	}

	/**
	 * 控件初始化
	 */
	public void bindComponent() {
		// Both ID photo paths start as empty strings, so the submit check in onClick sees a string
		// to trim and treats the photo as not uploaded.
		getInnerState(BUS_VALUE, new BusApplyValueObject()).setDocmtPhoto1("");
		getInnerState(BUS_VALUE, new BusApplyValueObject()).setDocmtPhoto2("");
		// 120000 ms in total with a tick every 1000 ms, so the button counts whole seconds down
		// from about 120.
		time = new TimeCount(120000, 1000);// 构造CountDownTimer对象
		imgStepOne= (ImageView) findViewById(R.id.register_step_one);
		imgStepTwo= (ImageView) findViewById(R.id.register_step_two);
		imgStepThree= (ImageView) findViewById(R.id.register_step_three);
		register_step_tip= (RelativeLayout) findViewById(R.id.register_step);
		//第一第二第三步骤文字
		txtOne= (TextView) findViewById(R.id.register_step_one_txt);
		txtTwo= (TextView) findViewById(R.id.register_step_two_txt);
		txtThree= (TextView) findViewById(R.id.register_step_three_txt);
		//头部的返回键
		headerbar_title_left= (Button) findViewById(R.id.headerbar_title_left);
		headerbar_title= (TextView) findViewById(R.id.headerbar_title);
		headerbar_title_left.setBackgroundResource(R.drawable.back_last_step);
		headerbar_title_left.setVisibility(View.VISIBLE);
		headerbar_title.setText("注册");
		viewOne = findViewById(R.id.register_one);
		viewTwo = findViewById(R.id.register_two);
		viewThree = findViewById(R.id.register_three);
		register_success=findViewById(R.id.register_success);
		//找到第一步骤的控件
		check_Verification = ((MyEditText) viewOne
				.findViewById(R.id.edit_register_verification));
		register_get_verification = ((Button) viewOne
				.findViewById(R.id.btn_register_get_verification));
		btn_one_next_step = (Button) viewOne.findViewById(R.id.btn_one_nextstep);
		edit_register_tel = ((MyEditText) viewOne
				.findViewById(R.id.edit_register_tel));
		//找到第二步骤的控件
		imgUser=(MyImageView) viewTwo.findViewById(R.id.register_user_img);
		btn_two_next_step = (Button) viewTwo.findViewById(R.id.btn_two_nextstep);
		service_area=(RelativeLayout) viewTwo.findViewById(R.id.service_area);
		edit_register_user_name=(MyEditText) viewTwo.findViewById(R.id.edit_register_user_name);
		txt_service_address=(TextView) viewTwo.findViewById(R.id.txt_service_address);
		txt_service=(TextView) viewTwo.findViewById(R.id.txt_service);
		edit_register_id_number=(MyEditText) viewTwo.findViewById(R.id.edit_register_id_number);
		//找到第三步骤的控件
		btn_three_next_step = (Button) viewThree.findViewById(R.id.btn_submit_application);
		img_id_card_down=(MyImageView) viewThree.findViewById(R.id.img_id_card_down);
		img_id_card_up=(MyImageView) viewThree.findViewById(R.id.img_id_card_up);
		//申请服务点成功后点击开始使用按钮，点击事件
		register_success.findViewById(R.id.btn_success).setOnClickListener(this);
		// 设置文本框为数字键盘
		check_Verification.setInputType(InputType.TYPE_CLASS_PHONE);
		edit_register_tel.setInputType(InputType.TYPE_CLASS_PHONE);
		setBtnState(getInnerState(IS_CHECK, false),btn_one_next_step);//验证码未通过时下一步按钮不可点击
		//初始化服务点选择文本
		showOrHint();

		register_get_verification.setOnClickListener(this);
		headerbar_title_left.setOnClickListener(this);
		btn_one_next_step.setOnClickListener(this);
		imgUser.setOnClickListener(this);
		btn_two_next_step.setOnClickListener(this);
		btn_three_next_step.setOnClickListener(this);
		service_area.setOnClickListener(this);
		img_id_card_down.setOnClickListener(this);
		img_id_card_up.setOnClickListener(this);
		// 手机号码修改后需要重新验证
		edit_register_tel.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Acts only when a code was already accepted: it clears IS_CHECK and disables
				// next, so a verified code cannot carry over to a different number.
				if (getInnerState(IS_CHECK, false)) {
					putInnerState(IS_CHECK, false);
					setBtnState(false, btn_one_next_step);
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});
		// 验证码输入监听
		check_Verification.addTextChangedListener(new TextWatcher() {

			// Runs on every edit of the code field. The server is asked only when no code has been
			// accepted yet and the trimmed code has at least 6 characters.
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				String code=check_Verification.getText().toString();
				// Example: with "12345" typed, the length is 5 and 5 < 6, so the button is only
				// set from IS_CHECK and no request is sent.
				if(getInnerState(IS_CHECK, false)|| code.trim().length() < 6){
					setBtnState(getInnerState(IS_CHECK, false),
							btn_one_next_step);
					return;
				}else{
					// The check pairs the number currently in the number field with the typed
					// code.
					Map<String, String> params =new HashMap();
					params.put("mobile", edit_register_tel.getText().toString());
					params.put("validCode", code);
					RequestUtil.sendRequestInfo(RegisterActivity.this, "busApply!checkValidCode.action", params, new MyResultCallback() {
						@Override
						protected void onSuccessComplete(RequestInfo requestInfo, TransportResult result, Object resultObject) {
							JsonObject jo = (JsonObject) resultObject;
							Boolean flg=jo.getBoolean("success");
							// On success IS_CHECK is set, and message 1 lets the handler enable
							// next. On failure only a toast is shown, and the button keeps its
							// state.
							if(flg){
								ToastRequestErrorInfoService.showErrorMessage(RegisterActivity.this, "验证码正确，请点击下一步");
								putInnerState(IS_CHECK, true);
								loadSecurityHandler.sendEmptyMessage(1);
							}else{
								ToastRequestErrorInfoService.showErrorMessage(RegisterActivity.this, "验证码错误，请重新输入");
							}
							super.onSuccessComplete(requestInfo, result, resultObject);
						}

					});
				}

			}

			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});
		//限制身份证号码只能输入指定的字符
		edit_register_id_number.setKeyListener(new DigitsKeyListener() {
			@Override
			public int getInputType() {
				// Reports the password variation as this key listener's input type.
				return InputType.TYPE_TEXT_VARIATION_PASSWORD;
			}

			@Override
			protected char[] getAcceptedChars() {
				char[] data = getStringData(R.string.login_only_can_input)
						.toCharArray();
				return data;
			}
		});
	}
	//限制身份证的输入的处理
	public  String getStringData(int id) {
		return getResources().getString(id);
	}

	public void onClick(View v) {
		switch (v.getId()) {
			//获取验证码
			case R.id.btn_register_get_verification:
				String tel = edit_register_tel.getText().toString();
				// Only a number that passes ToolUtil.isMobile enables the code field and calls
				// sendValidCode. A completed request posts message 0, which shows a toast and
				// starts the countdown.
				if (ToolUtil.isMobile(tel)) {
					//2.获取验证码
					Map<String, String> params =new HashMap();
					params.put("mobile", tel);
					check_Verification.setEnabled(true);
					request("busApply!sendValidCode.action",params,"动态密码获取失败！！！",0);
				} else {
					Toast.makeText(this, "手机号码验证错误，请使用正确的手机号",Toast.LENGTH_SHORT).show();
				}
				break;
			//下一步
			case R.id.btn_one_nextstep:
				// Moves to step two and copies the trimmed number into the application object. The
				// button can only be clicked while setBtnState has enabled it.
				showNowStep(STATE_TWO_STEP);//显示注册第二步
				//把手机号码添加到对象中
				getInnerState(BUS_VALUE,new BusApplyValueObject()).setMobile(edit_register_tel.getText().toString().trim());
				break;
			//头部返回键
			case R.id.headerbar_title_left:
				// STATE_NOW values outside 1 to 3, including step one's 0, close the activity.
				switch (getInnerState(STATE_NOW,0)){
					case 1:showNowStep(STATE_ONE_STEP);
						break;//显示注册第1步
					case 2:showNowStep(STATE_TWO_STEP);
							break;//显示注册第2步
					case 3:showNowStep(STATE_THREE_STEP);
							break;//显示注册第3步
					default:finish();
						   break;


				}
				break;
			//身份证正面的图片
			case R.id.img_id_card_up:
				// Opens the upload screen with request code 1 and passes the current front-photo
				// path under businessImage; the result comes back through onActivityResult.
				Intent intent=new Intent(getApplicationContext(),UpLoadImageActivity.class);
				//把从服务器获取到的图片的路径传送给上传图片活动页面
				Bundle bundle=new Bundle();
				bundle.putString("title", "上传身份证正面");
				bundle.putString("businessImage", ToolUtil.change2String(getBusValue().getDocmtPhoto1()));
				intent.putExtras(bundle);
				startActivityForResult(intent, 1);
				break;
			//身份证反面的图片
			case R.id.img_id_card_down:
				// Same as the front photo, but with request code 2 and the back-photo path.
				Intent intentdown=new Intent(getApplicationContext(),UpLoadImageActivity.class);
				//把从服务器获取到的图片的路径传送给上传图片活动页面
				Bundle bundlesDown=new Bundle();
				bundlesDown.putString("title", "上传身份证反面");
				bundlesDown.putString("businessImage", ToolUtil.change2String(getBusValue().getDocmtPhoto2()));
				intentdown.putExtras(bundlesDown);
				startActivityForResult(intentdown, 2);
				break;
			//提交申请
			case R.id.btn_submit_application:
				//判断经营身份证正面是否为空
				if (getInnerState(BUS_VALUE,new BusApplyValueObject()).getDocmtPhoto1().trim() ==null || getInnerState(BUS_VALUE,new BusApplyValueObject()).getDocmtPhoto1().trim() == ""
						|| getInnerState(BUS_VALUE,new BusApplyValueObject()).getDocmtPhoto1().trim().equals("") || getInnerState(BUS_VALUE,new BusApplyValueObject()).getDocmtPhoto1().trim().equals(null)) {
					Toast.makeText(this,"请上传身份证正面",Toast.LENGTH_SHORT).show();
				}
				//判断经营身份证反面是否为空
				else if (getInnerState(BUS_VALUE, new BusApplyValueObject()).getDocmtPhoto2() ==null || getInnerState(BUS_VALUE, new BusApplyValueObject()).getDocmtPhoto2() == ""||
						getInnerState(BUS_VALUE, new BusApplyValueObject()).getDocmtPhoto2().toString().trim().equals("")|| getInnerState(BUS_VALUE, new BusApplyValueObject()).getDocmtPhoto2().toString().trim().equals(null)) {
					Toast.makeText(this, "请上传身份证反面", Toast.LENGTH_SHORT).show();
				}
				//其他条件都满足，申请服务点
				else {
					// Sends the whole application object to busApply.action. A completed request
					// posts message 3, which switches to the success view.
					request("busApply.action", getInnerState(BUS_VALUE,new BusApplyValueObject()),"申请提交失败！！！",3);
				}
				break;
			//头像图片点击事件
			case R.id.register_user_img:
				// Request code 0 marks the avatar result in onActivityResult.
				Intent mintent=new Intent(getApplicationContext(),UpLoadImageActivity.class);
				//把从服务器获取到的图片的路径传送给上传图片活动页面
				Bundle mbundle=new Bundle();
				mbundle.putString("title", "上传头像");
				mbundle.putString("businessImage", ToolUtil.change2String(getBusValue().getBusImage()));
				mintent.putExtras(mbundle);
				startActivityForResult(mintent, 0);
				break;
			case R.id.service_area:
				//选择服务点
				AreaInfo areaInfo=new AreaInfo();
				new AreaBuilder(this, areaInfo,
						new AreaBuilder.OnChooseAreaListener() {
							@Override
							public void onChooseArea(AreaInfo areaInfo) {
								putInnerState(IS_CHOOSE, true);
								txt_service_address.setText(areaInfo.getAreaAddress());
								showOrHint();//赋值后提示语隐藏
								//将了服务点地址的各地区归到对象中
								getInnerState(BUS_VALUE, new BusApplyValueObject()).setProvinceId(areaInfo.getProvinceId());
								getInnerState(BUS_VALUE, new BusApplyValueObject()).setProvinceName(areaInfo.getProvinceName());
								getInnerState(BUS_VALUE, new BusApplyValueObject()).setCityId(areaInfo.getCityId());
								getInnerState(BUS_VALUE, new BusApplyValueObject()).setCityName(areaInfo.getCityName());
								getInnerState(BUS_VALUE, new BusApplyValueObject()).setCountyId(areaInfo.getCountyId());
								getInnerState(BUS_VALUE, new BusApplyValueObject()).setCountyName(areaInfo.getCountyName());
								getInnerState(BUS_VALUE, new BusApplyValueObject()).setTownId(areaInfo.getTownId());
								getInnerState(BUS_VALUE, new BusApplyValueObject()).setTownName(areaInfo.getTownName());
								getInnerState(BUS_VALUE, new BusApplyValueObject()).setVillageId(areaInfo.getVillageId());
								getInnerState(BUS_VALUE, new BusApplyValueObject()).setVillageName(areaInfo.getVillageName());
							}
						}).show();
				break;
			//第二步骤
			case R.id.btn_two_nextstep:
				// Step two advances only when, in order, the avatar path is set, the name field is
				// valid, the shown area address is non-empty and the ID number field is valid. A
				// missing avatar or address gets a toast here; the two field checks show nothing
				// here when they fail.
				if( getInnerState(BUS_VALUE, new BusApplyValueObject()).getBusImage() ==""||getInnerState(BUS_VALUE, new BusApplyValueObject()).getBusImage() ==null||
						getInnerState(BUS_VALUE, new BusApplyValueObject()).getBusImage().equals("")||getInnerState(BUS_VALUE, new BusApplyValueObject()).getBusImage().equals(null)){
					Toast.makeText(getApplicationContext(),"头像不能为空！",Toast.LENGTH_SHORT).show();
				}else{
					if (edit_register_user_name.valid()) {
						//判断服务点地址是否为空，不为空在进入下一步
						String txt_service_addresss=txt_service_address.getText().toString().trim();
						if (txt_service_addresss ==null || txt_service_addresss == ""|| txt_service_addresss.equals("")|| txt_service_addresss.equals(null)) {
							Toast.makeText(getApplicationContext(),"地址不能为空！",Toast.LENGTH_SHORT).show();
						}else {
							if(edit_register_id_number.valid()){
								// The name and ID number are stored only after every check has
								// passed, just before step three is shown.
								getInnerState(BUS_VALUE, new BusApplyValueObject()).setBusName(edit_register_user_name.getText().toString().trim());
								getInnerState(BUS_VALUE, new BusApplyValueObject()).setDocMtno(edit_register_id_number.getText().toString().trim());
								showNowStep(STATE_THREE_STEP);//进入服务点注册的第三步
							}
						}
					}
				}

				break;
			//申请服务点提交成功后点击开始使用
			case R.id.btn_success:
				finish();
				break;
			default:
				break;
		}
	}

	/**
	 * Shorthand for the application object stored under BUS_VALUE.
	 */
	public BusApplyValueObject getBusValue(){
		return getInnerState(BUS_VALUE, new BusApplyValueObject());
	}

	//    设置按钮是否可点击
	public void setBtnState(boolean flg, Button btn_step) {
		if (flg) {
			btn_step.setClickable(true);
			btn_step.setBackgroundResource(R.drawable.btn_get_verification_code_enable);
		}else{
			btn_step.setClickable(false);
			btn_step.setBackgroundResource(R.drawable.btn_get_verification_code_disable);
		}

	}
	//对返回键进行监控
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Handles the back key with the same STATE_NOW mapping as the header back button.
		if(keyCode == KeyEvent.KEYCODE_BACK){//点击了返回键
			switch (getInnerState(STATE_NOW,0)){
				case 1:showNowStep(STATE_ONE_STEP);
					break;//显示注册第1步
				case 2:showNowStep(STATE_TWO_STEP);
					break;//显示注册第2步
				case 3:showNowStep(STATE_THREE_STEP);
					break;//显示注册第3步
				default:finish();
					break;


			}
		}
		return false;
	}
	//显示第几步
	private  void  showNowStep(int state){
		register_step_tip.setVisibility(View.VISIBLE);
		putInnerState(STATE_NOW, state);
		if (state == STATE_ONE_STEP) {
			viewOne.setVisibility(View.VISIBLE);
			txtOne.setTextColor(getResources().getColor(R.color.red_txt));
			imgStepOne.setImageResource(imgStepPress[STATE_ONE_STEP]);
		} else {
			viewOne.setVisibility(View.GONE);
			txtOne.setTextColor(getResources().getColor(R.color.black_txt));
			imgStepOne.setImageResource(imgStepPine[STATE_ONE_STEP]);

		}
		if (state == STATE_TWO_STEP) {
			viewTwo.setVisibility(View.VISIBLE);
			txtTwo.setTextColor(getResources().getColor(R.color.red_txt));
			imgStepTwo.setImageResource(imgStepPress[STATE_TWO_STEP]);
		} else {
			viewTwo.setVisibility(View.GONE);
			txtTwo.setTextColor(getResources().getColor(R.color.black_txt));
			imgStepTwo.setImageResource(imgStepPine[STATE_TWO_STEP]);
		}
		if (state == STATE_THREE_STEP) {
			viewThree.setVisibility(View.VISIBLE);
			txtThree.setTextColor(getResources().getColor(R.color.red_txt));
			imgStepThree.setImageResource(imgStepPress[STATE_THREE_STEP]);
		} else {
			viewThree.setVisibility(View.GONE);
			txtThree.setTextColor(getResources().getColor(R.color.black_txt));
			imgStepThree.setImageResource(imgStepPine[STATE_THREE_STEP]);
		}
		if(state==STATE_SUCCESS){
			register_step_tip.setVisibility(View.GONE);
			register_success.setVisibility(View.VISIBLE);
		}else{
			register_step_tip.setVisibility(View.VISIBLE);
			register_success.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onDestroy() {
		// Stops the countdown so its ticks no longer change the button once the activity is gone.
		time.cancel();
		super.onDestroy();
	}

	/**
	 * Layout that holds all three step views, the step bar and the success panel.
	 */
	protected int getReportContentView() {
		return R.layout.register_main_layout;
	}

	/*
		接收从上传图像界面传回来的图像路径
	*/
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null intent, or any result other than RESULT_OK, changes nothing.
		if (data != null) {
			Bundle bundle = data.getExtras();
			//头像
			if (requestCode == 0 && resultCode == RESULT_OK) {
				getInnerState(BUS_VALUE, new BusApplyValueObject()).setBusImage(bundle.getString("businessImage"));
				imgUser.setImageURI(Uri.parse("remoteImage://" + getInnerState(BUS_VALUE, new BusApplyValueObject()).getBusImage()));
			}
			//身份证正面
			if (requestCode ==1&& resultCode ==RESULT_OK) {
				getInnerState(BUS_VALUE, new BusApplyValueObject()).setDocmtPhoto1(bundle.getString("businessImage"));
				img_id_card_up.setImageURI(Uri.parse("remoteImage://" + getInnerState(BUS_VALUE, new BusApplyValueObject()).getDocmtPhoto1()));
			}
			//身份证反面
			if (requestCode ==2&& resultCode ==RESULT_OK) {
				getInnerState(BUS_VALUE, new BusApplyValueObject()).setDocmtPhoto2(bundle.getString("businessImage"));
				img_id_card_down.setImageURI(Uri.parse("remoteImage://" + getInnerState(BUS_VALUE, new BusApplyValueObject()).getDocmtPhoto2()));
			}
		}
	}
	//Handler进行多线程切换
	Handler loadSecurityHandler = new Handler() {
		public void handleMessage(Message msg) {
			if(msg.what==1){
				// Re-reads IS_CHECK instead of assuming it is true, so next is enabled only if the
				// flag is still set.
				boolean check= getInnerState(IS_CHECK, false);
				setBtnState(check,btn_one_next_step);
			}else if (msg.what==0) {
				ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(), "动态密码已发送！请注意查收！");
				time.start();
			}else if(msg.what==3){
				Toast.makeText(RegisterActivity.this,"申请提交成功",Toast.LENGTH_SHORT).show();
				showNowStep(STATE_SUCCESS);
			}
		};
	};
	//TimeCount类 发送验证码按钮倒计时
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// When time runs out, the button becomes clickable again and shows 重新获取.
			register_get_verification.setText("重新获取");
			register_get_verification.setClickable(true);
			register_get_verification.setBackgroundResource(R.drawable.btn_get_verification_code_enable);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Each tick disables the button and shows the whole seconds left; for example, 45300
			// ms remaining gives 45300 / 1000 = 45, shown as 45秒.
			register_get_verification.setClickable(false);
			register_get_verification.setBackgroundResource(R.drawable.btn_get_verification_code_disable);
			register_get_verification.setText(millisUntilFinished / 1000 + "秒");
		}

		private Drawable getResources(int btnGetVerificationCodeDisable) {
			return null;
		}
	}
	//判断服务点文字是否隐藏
	public  void  showOrHint(){
		if(getInnerState(IS_CHOOSE, false)){
			txt_service.setVisibility(View.GONE);
		}
		else {
			txt_service.setVisibility(View.VISIBLE);
		}
	}
	//	发送请求，成功后通知Handler
	public void  request(String action,Object params,String tip,int handlerCode){
		// The response body is only logged. Any request that completes successfully posts
		// handlerCode to loadSecurityHandler, and a fault shows the tip as a toast.
		RequestUtil.sendRequestInfo(this, action, params,new MyResultCallback() {
			@Override
			protected void onSuccessComplete(RequestInfo requestInfo, TransportResult result, Object resultObject) {
				JsonObject jo = (JsonObject) resultObject;
				System.out.println("申请服务点返回结果:"+jo.toString());
				// handlerCode picks the handler branch: 0 for a sent code and 3 for a submitted
				// application.
				loadSecurityHandler.sendEmptyMessage(handlerCode);
			}

			// tip is the message shown for this particular request when it fails.
			public void onFault(RequestInfo requestInfo, RuntimeException e) {
				super.onFault(requestInfo, e);
				e.printStackTrace();
				ToastRequestErrorInfoService.showErrorMessage(
						getApplicationContext(), tip);
			}
		});
	}


}
