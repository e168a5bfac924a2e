package com.privito.acerp4fengxinBusiness.activity.vipManagement.info;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privito.acerp4fengxinBusiness.R;
import com.privito.acerp4fengxinBusiness.util.ImageUtil;
import com.privito.acerp4fengxinBusiness.widget.imageView.MyImageView;

/**
 * 会员的图像展示
 */
public class VipInfoImageActivity extends Activity {

    private TextView titleView;
    private LinearLayout backView;
    private MyImageView imageView;
    private Button saveButton;
    private String photo;

    /**
     * Order matters: the photo must be read before bindInfoAndListener uses it, and the views must
     * be found before listeners are attached to them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        super.setContentView(R.layout.vip_info_image_activity);
        receiveInfo();
        bindComponent();
        bindInfoAndListener();
    }
    
    private void bindInfoAndListener(){
    	titleView.setText("会员图像");

        // A null or empty path leaves the image view at its layout default.
        if (photo != null && photo.length() != 0) {
            imageView.setImageURI(Uri.parse("remoteImage://" + photo));
        }
        
        
        // Returns the current path, which is the original one unless onActivityResult replaced it.
        // It is null when none was passed in.
        saveButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent();
		    	Bundle returnBundle = new Bundle();
		    	returnBundle.putString("memberImage", photo);
		    	intent.putExtras(returnBundle);
		    	VipInfoImageActivity.this.setResult(Activity.RESULT_OK, intent);
		    	VipInfoImageActivity.this.finish();
			}
		});
        
		imageView.setOnClickListener( new OnClickListener() {
		    @Override
		    public void onClick(View v) {
		    	
		    	Dialog builder = new AlertDialog.Builder(VipInfoImageActivity.this)
						.setItems(new String[] { "相册选取", "拍照" },
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										// which is the index into the item array, so 0 and 1
										// follow the order of the two entries.
										if (which == 0) { //相册选取
											ImageUtil.chooseImage(VipInfoImageActivity.this);
										} else if (which == 1) { //拍照
											ImageUtil.photoImage(VipInfoImageActivity.this);
										}
									}
								}).create();
				builder.show();
		    }
		});
		
		// Back finishes without setting a result, so the caller gets RESULT_CANCELED and no image
		// path.
		backView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				VipInfoImageActivity.this.finish();
			}
		});
        
    }

    private void bindComponent(){
    	titleView = (TextView)findViewById(R.id.headerbar_title);
    	backView = (LinearLayout)findViewById(R.id.btn_left);
    	imageView = (MyImageView)findViewById(R.id.photoAddr);
    	saveButton = (Button)findViewById(R.id.btn_right);
    }

    private void receiveInfo(){
    	Bundle bundle = this.getIntent().getExtras();
    	if(bundle != null){
    		photo = bundle.getString("memberImage");
    	}
    }

	/**
	 * Every result first goes to ImageUtil.returnImage. Only request code 100 with RESULT_OK,
	 * extras and a non-blank saveImageAddr changes the photo; a whitespace-only address leaves the
	 * old image shown.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		ImageUtil.returnImage(this, requestCode, resultCode, data);
		
		if (requestCode == 100) {
			if (resultCode == RESULT_OK) {
				if(data != null){
					Bundle bundle = data.getExtras();
					if(bundle != null){
						String saveImageAddr = bundle.getString("saveImageAddr");
						if(saveImageAddr != null && saveImageAddr.trim().length() != 0){
							photo = saveImageAddr;
			                imageView.setImageURI(Uri.parse("remoteImage://" + photo));
						}
					}
				}
			}
		}
	}
}
