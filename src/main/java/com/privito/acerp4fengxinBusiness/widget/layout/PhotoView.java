/*
 * Lays out up to nine image URIs in a 3 by 3 grid of image views and resizes the control to fit
 * the count. setImageListUri records a side length once from the first layout width, picks a row
 * and column count and a size for this view, and stores the counts in fields. setDisplayValue then
 * reads those fields, so it must run after them. It shows the first rowNum rows and the first
 * columnNum slots of each, filling row i, column j with list position columnNum * i + j.
 */
package com.privito.acerp4fengxinBusiness.widget.layout;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.privito.acerp4fengxinBusiness.R;
import com.privito.acerp4fengxinBusiness.widget.imageView.MyImageView;

import java.util.List;

/**
 * 照片显示类：通用复合控件
 */
public class PhotoView extends LinearLayout{

    //行布局
    private LinearLayout[] rows =  new LinearLayout[3];

    //图片控件
    private  MyImageView[] imageViewList= new MyImageView[9];

    //行数
    private  int rowNum;

    //列数
    private  int columnNum;

    /**
     * Lets the size be read only once. Later calls replace the layout params, so reading them
     * again would give a shrunken width, for example half after a single image.
     */
    private boolean isFirst=true;

    private int width;

    private int height;



    public PhotoView(Context context){
        super(context);

        //初始化
        LayoutInflater inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.photo_show_sudoku_layout, this);
        bindComponent();

    }

    public PhotoView(Context context, AttributeSet attrs){
        super(context,attrs);
        LayoutInflater inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.photo_show_sudoku_layout, this);
        bindComponent();
    }

    /**
     * 绑定控件
     */
    private void bindComponent(){
        imageViewList[0]=(MyImageView)this.findViewById(R.id.image01);
        imageViewList[1]=(MyImageView)this.findViewById(R.id.image02);
        imageViewList[2]=(MyImageView)this.findViewById(R.id.image03);
        imageViewList[3]=(MyImageView)this.findViewById(R.id.image04);
        imageViewList[4]=(MyImageView)this.findViewById(R.id.image05);
        imageViewList[5]=(MyImageView)this.findViewById(R.id.image06);
        imageViewList[6]=(MyImageView)this.findViewById(R.id.image07);
        imageViewList[7]=(MyImageView)this.findViewById(R.id.image08);
        imageViewList[8]=(MyImageView)this.findViewById(R.id.image09);

        rows[0]=(LinearLayout)findViewById(R.id.rowLayout01);
        rows[1]=(LinearLayout)findViewById(R.id.rowLayout02);
        rows[2]=(LinearLayout)findViewById(R.id.rowLayout03);

    }

    /**
     * 设置展示图片
     * @param imageList 图片列表
     */
    public void setImageListUri(List<String> imageList){
        this.setVisibility(VISIBLE);

        if(isFirst){
            // Layout params must already be set, for example from XML. The height is copied from
            // the width, so the full grid is square.
            width = height = this.getLayoutParams().width;
            isFirst = false;
        }

        LayoutParams lp = new LayoutParams(width, height);
        this.setLayoutParams(lp);
        // Heights scale with the rows used. With a width of 300, one image uses 150 by 150, two
        // use 300 by 150, and five or six use 300 by 300/3*2 = 200. The division runs first, so a
        // height of 301 also gives 200.
        if (imageList.size() == 0) {
            setVisibility(View.GONE);
            columnNum = 0;
            rowNum = 0;
        }else if (imageList.size() == 1){
            columnNum = 1;
            rowNum = 1;
            lp = new LayoutParams(width/2, height/2);
            this.setLayoutParams(lp);
        }else if(imageList.size() == 2){
            rowNum = 1;
            columnNum = 2;
            lp = new LayoutParams(width, height/2);
            this.setLayoutParams(lp);
        }else if(imageList.size() <= 4){
            rowNum = 2;
            columnNum = 2;
            lp = new LayoutParams(width, height);
            this.setLayoutParams(lp);
        }else if(imageList.size() <= 6){
            rowNum = 2;
            columnNum = 3;
            lp = new LayoutParams(width, height/3*2);
            this.setLayoutParams(lp);
        }else if(imageList.size() <= 9){
            rowNum = 3;
            columnNum = 3;
            lp = new LayoutParams(width, height);
            this.setLayoutParams(lp);
        }

        // A list longer than nine matches no branch: it keeps rowNum and columnNum from the
        // previous call and the full-size params set above.
        setDisplayValue(imageList);
    }

    /**
     * 设置显示
     */
    private void setDisplayValue(List<String> imageList) {
        System.out.println("      行数: " + rowNum + "      列数： " + columnNum);
        // Slots are indexed row-major as i * 3 + j whatever columnNum is. For example, five images
        // in 2 by 3 put position 3 in slot 3, the first slot of row 1.
        for (int i = 0; i < 3; i++) {
            if (i < rowNum) {//设置相应的行显示
                rows[i].setVisibility(View.VISIBLE);
                for (int j = 0; j < 3; j++) {
                    if (j < columnNum) {//显示相应的图片
                        System.out.println("****第 " + i + " 行,第   " + j + "  列，显示第 " + (columnNum * i + j) + " 个图片");
                        imageViewList[i * 3 + j].setVisibility(View.VISIBLE);
                        // A shown slot with no matching position is cleared, e.g.
                        // slot 4 when 3 images fill the 2 by 2 grid.
                        if (columnNum * i + j < imageList.size()) {
                            imageViewList[i * 3 + j].setImageURI(Uri.parse(imageList.get(columnNum * i + j)));
                        } else {
                            imageViewList[i * 3 + j].setImageURI(null);
                        }
                    } else {//设置相应的图片不显示
                        imageViewList[i * 3 + j].setVisibility(View.GONE);
                    }
                }

            }else {//设置相应的行为不显示
                rows[i].setVisibility(View.GONE);
            }
        }
    }



}
