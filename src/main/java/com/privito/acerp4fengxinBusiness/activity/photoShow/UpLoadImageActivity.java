/*
 * Lets the user view and replace a single photo address, then return it to the caller. It reads
 * the "businessImage" and "title" extras, shows the title, and on a tap on the image offers a
 * gallery or camera choice through ImageUtil. Results come back in onActivityResult, where request
 * code 100 with a non-blank "saveImageAddr" replaces the stored address and previews it; that key
 * matches the one SubmitPhotoActivity sets. Save returns the current address as "businessImage"
 * with RESULT_OK, while the back area closes without setting a result.
 */
package com.privito.acerp4fengxinBusiness.activity.photoShow;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privito.acerp4fengxinBusiness.R;
import com.privito.acerp4fengxinBusiness.activity.login.RegisterActivity;
import com.privito.acerp4fengxinBusiness.util.ImageUtil;
import com.privito.acerp4fengxinBusiness.widget.imageView.MyImageView;

import java.io.File;

/**
 * 企业照片
 *
 */
public class UpLoadImageActivity extends Activity {
    private String photo;
    private MyImageView imageView;
    private LinearLayout backView;
    private TextView titleView;
    private Button saveButton;
    private String title;
    private File captureFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated before receiveInfo and bindComponent, so the views exist when
        // they are looked up.
        setContentView(R.layout.up_load_image_activity);
        //接收
        receiveInfo();
        //绑定组件
        bindComponent();
        //绑定数据
        bindInfoAndListener();
    }

    private void bindInfoAndListener() {
        titleView.setText(title);
        //保存
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(UpLoadImageActivity.this, RegisterActivity.class);
                Bundle bundle = new Bundle();
                // photo is the value passed in, the address from the latest accepted result, or
                // null when there is neither.
                bundle.putString("businessImage", photo);
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        //选择照片
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //弹出照片框
                Dialog alertDialog = new AlertDialog.Builder(UpLoadImageActivity.this)
                        .setItems(new String[]{"相册选取", "拍照"}, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // which is the index into the two-item list: 0 picks from the
                                // album, 1 takes a new photo.
                                if (which == 0) {
                                    ImageUtil.chooseImage(UpLoadImageActivity.this);
                                } else if (which == 1) {
                                    ImageUtil.photoImage(UpLoadImageActivity.this);
                                }
                            }
                        }).create();
                alertDialog.show();
            }
        });
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }


    private void bindComponent() {
        titleView = (TextView) findViewById(R.id.headerbar_title);
        backView = (LinearLayout) findViewById(R.id.backButton);
        imageView = (MyImageView) findViewById(R.id.photoAddr);
        saveButton = (Button) findViewById(R.id.btn_right);
    }

    private void receiveInfo() {
        //接收商家的照片以及标题
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            photo = bundle.getString("businessImage");
            title = bundle.getString("title");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //保存图片
        ImageUtil.returnImage(this, requestCode, resultCode, data);
        if (requestCode == 100) {
            if (resultCode == RESULT_OK && data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    String saveImageAddr = bundle.getString("saveImageAddr");
                    // A missing, empty or whitespace-only address keeps the previous photo.
                    if (saveImageAddr != null && saveImageAddr.trim().length() != 0) {
                        photo = saveImageAddr;
                        imageView.setImageURI(Uri.parse("remoteImage://" + photo));
                    }
                }
            }
        }
    }
}
