/*
 * Shows from zero to nine image URIs in a fixed inflated layout of fourteen image views, three
 * rows and five column containers. setImageListUri picks one hand-written method for each list
 * size. Each method assigns list positions to particular views with setImageURI and switches
 * views, rows and columns between VISIBLE and GONE to form the arrangement for that size. The
 * methods set only some visibilities, so a view a method leaves alone keeps whatever state an
 * earlier call gave it, and the result can depend on the previous list size. The arrays are
 * indexed from 1 to match the layout ids, which leaves slot 0 empty.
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
 * 照片显示类，复合控件
 */
public class PhotoShowView extends LinearLayout{

    //行布局
    private LinearLayout[] rows =  new LinearLayout[4];

    //列布局
    private LinearLayout[] columns=  new LinearLayout[6];

    //图片控件
    private  MyImageView[] imageViewList= new MyImageView[15];



    /**
     * Delegates to the AttributeSet constructor so the layout is inflated and the views bound.
     */
    public PhotoShowView(Context context){
        this(context, null);
    }

    /**
     * Inflates the layout with this view as parent so that findViewById in bindComponent finds its
     * children; binding must come after inflation.
     */
    public PhotoShowView(Context context, AttributeSet attrs){
        super(context,attrs);
        LayoutInflater inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.photo_show_view_layout, this);
        bindComponent();
    }

    /**
     * 绑定控件
     */
    private void bindComponent(){
        // Index n holds the view with id imageNN. Index 0 of each array is never assigned and no
        // method reads it. Views 6, 7, 10 and 11 never have their visibility set here, so they
        // follow the layout and their containers.
        imageViewList[1]=(MyImageView)this.findViewById(R.id.image01);
        imageViewList[2]=(MyImageView)this.findViewById(R.id.image02);
        imageViewList[3]=(MyImageView)this.findViewById(R.id.image03);
        imageViewList[4]=(MyImageView)this.findViewById(R.id.image04);
        imageViewList[5]=(MyImageView)this.findViewById(R.id.image05);
        imageViewList[6]=(MyImageView)this.findViewById(R.id.image06);
        imageViewList[7]=(MyImageView)this.findViewById(R.id.image07);
        imageViewList[8]=(MyImageView)this.findViewById(R.id.image08);
        imageViewList[9]=(MyImageView)this.findViewById(R.id.image09);
        imageViewList[10]=(MyImageView)this.findViewById(R.id.image10);
        imageViewList[11]=(MyImageView)this.findViewById(R.id.image11);
        imageViewList[12]=(MyImageView)this.findViewById(R.id.image12);
        imageViewList[13]=(MyImageView)this.findViewById(R.id.image13);
        imageViewList[14]=(MyImageView)this.findViewById(R.id.image14);

        // Only rows 2 and 3 are ever switched; row 1 always stays as the layout inflates it.
        rows[1]=(LinearLayout)findViewById(R.id.rowLayout01);
        rows[2]=(LinearLayout)findViewById(R.id.rowLayout02);
        rows[3]=(LinearLayout)findViewById(R.id.rowLayout03);

        // Column 1 is shown only for 3, 8 and 9 images, column 3 only for 5 and 7, column 4 for 7
        // and 9, column 5 only for 7, and column 2 for every count from 4 up.
        columns[1]=(LinearLayout)findViewById(R.id.columnLayout01);
        columns[2]=(LinearLayout)findViewById(R.id.columnLayout02);
        columns[3]=(LinearLayout)findViewById(R.id.columnLayout03);
        columns[4]=(LinearLayout)findViewById(R.id.columnLayout04);
        columns[5]=(LinearLayout)findViewById(R.id.columnLayout05);

    }

    /**
     * 设置展示图片
     * @param imageList 图片列表
     */
    public void setImageListUri(List<String> imageList){
        // Made visible first so that the empty case can hide it again. A list longer than nine
        // matches no case and leaves the previous images showing.
        this.setVisibility(View.VISIBLE);
        switch (imageList.size()){
            case 0:
                setDisplayValue00(imageList);
                break;
            case 1:
                setDisplayValue01(imageList);
                break;
            case 2:
                setDisplayValue02(imageList);
                break;
            case 3:
                setDisplayValue03(imageList);
                break;
            case 4:
                setDisplayValue04(imageList);
                break;
            case 5:
                setDisplayValue05(imageList);
                break;
            case 6:
                setDisplayValue06(imageList);
                break;
            case 7:
                setDisplayValue07(imageList);
                break;
            case 8:
                setDisplayValue08(imageList);
                break;
            case 9:
                setDisplayValue09(imageList);
                break;
        }
    }

    /**
     * 设置显示 0张
     */
    private void setDisplayValue00(List<String> imageList){
        // Hides the whole control; the child views keep their images and visibility until the next
        // call.
        this.setVisibility(View.GONE);

    }

    /**
     * 设置显示1张
     */
    private void setDisplayValue01(List<String> imageList){

        // The single image goes in view 1; view 2 and column 1 are removed, and rows 2 and 3 go
        // too, so only row 1 shows.
        imageViewList[1].setVisibility(View.VISIBLE);
        imageViewList[1].setImageURI(Uri.parse(imageList.get(0)));

        imageViewList[2].setVisibility(View.GONE);
        columns[1].setVisibility(View.GONE);

        rows[2].setVisibility(View.GONE);

        rows[3].setVisibility(View.GONE);

    }

    /**
     * 设置显示2张
     */
    private void setDisplayValue02(List<String> imageList){
        // Positions 0 and 1 go to views 1 and 2 with column 1 removed; views 3 and 4 are left as
        // they were.
        imageViewList[1].setImageURI(Uri.parse(imageList.get(0)));
        imageViewList[2].setImageURI(Uri.parse(imageList.get(1)));

        imageViewList[1].setVisibility(View.VISIBLE);
        imageViewList[2].setVisibility(View.VISIBLE);

        columns[1].setVisibility(View.GONE);

        rows[2].setVisibility(View.GONE);

        rows[3].setVisibility(View.GONE);

    }

    /**
     * 设置显示3张
     */
    private void setDisplayValue03(List<String> imageList){
        // Position 0 goes to view 1 and positions 1 and 2 to views 3 and 4, which are shown
        // together with column 1 while view 2 is removed.
        imageViewList[1].setImageURI(Uri.parse(imageList.get(0)));
        imageViewList[3].setImageURI(Uri.parse(imageList.get(1)));
        imageViewList[4].setImageURI(Uri.parse(imageList.get(2)));

        columns[1].setVisibility(View.VISIBLE);

        imageViewList[1].setVisibility(View.VISIBLE);
        imageViewList[2].setVisibility(View.GONE);
        imageViewList[3].setVisibility(View.VISIBLE);
        imageViewList[4].setVisibility(View.VISIBLE);

        rows[2].setVisibility(View.GONE);

        rows[3].setVisibility(View.GONE);

    }

    /**
     * 设置显示4张
     */
    private void setDisplayValue04(List<String> imageList){
        // Two images per row: positions 0 and 1 in views 1 and 2, positions 2 and 3 in views 5 and
        // 8 of row 2, with column 2 the only visible column.
        imageViewList[1].setImageURI(Uri.parse(imageList.get(0)));
        imageViewList[2].setImageURI(Uri.parse(imageList.get(1)));

        rows[2].setVisibility(View.VISIBLE);

        imageViewList[5].setImageURI(Uri.parse(imageList.get(2)));
        imageViewList[8].setImageURI(Uri.parse(imageList.get(3)));

        imageViewList[1].setVisibility(View.VISIBLE);
        imageViewList[2].setVisibility(View.VISIBLE);
        imageViewList[5].setVisibility(View.VISIBLE);
        imageViewList[8].setVisibility(View.VISIBLE);

        columns[1].setVisibility(View.GONE);
        columns[2].setVisibility(View.VISIBLE);
        columns[3].setVisibility(View.GONE);
        columns[4].setVisibility(View.GONE);
        columns[5].setVisibility(View.GONE);

        rows[3].setVisibility(View.GONE);

    }


    /**
     * 设置显示5张
     */
    private void setDisplayValue05(List<String> imageList){
        // Position 0 goes to view 1 and positions 1 to 4 to views 5 through 8. Views 6 and 7 get
        // images, but only views 1, 5 and 8 are made visible here, with columns 2 and 3 shown.
        imageViewList[1].setImageURI(Uri.parse(imageList.get(0)));

        rows[2].setVisibility(View.VISIBLE);
        // Only the 5 and 7 cases set this weight sum, and no case resets it, so row 2 keeps 2.0
        // for every later call.
        rows[2].setWeightSum(2.0f);

        imageViewList[5].setImageURI(Uri.parse(imageList.get(1)));
        imageViewList[6].setImageURI(Uri.parse(imageList.get(2)));
        imageViewList[7].setImageURI(Uri.parse(imageList.get(3)));
        imageViewList[8].setImageURI(Uri.parse(imageList.get(4)));

        imageViewList[1].setVisibility(View.VISIBLE);
        imageViewList[2].setVisibility(View.GONE);
        imageViewList[5].setVisibility(View.VISIBLE);

        imageViewList[8].setVisibility(View.VISIBLE);

        columns[1].setVisibility(View.GONE);
        columns[2].setVisibility(View.VISIBLE);
        columns[3].setVisibility(View.VISIBLE);
        columns[4].setVisibility(View.GONE);
        columns[5].setVisibility(View.GONE);

        rows[3].setVisibility(View.GONE);

    }

    /**
     * 设置显示6张
     */
    private void setDisplayValue06(List<String> imageList){

        // Two images per row over three rows: positions 0 and 1 in views 1 and 2, positions 2 and
        // 3 in views 5 and 8, positions 4 and 5 in views 12 and 13, with view 14 removed.
        imageViewList[1].setImageURI(Uri.parse(imageList.get(0)));

        rows[2].setVisibility(View.VISIBLE);

        imageViewList[2].setImageURI(Uri.parse(imageList.get(1)));
        imageViewList[5].setImageURI(Uri.parse(imageList.get(2)));
        imageViewList[8].setImageURI(Uri.parse(imageList.get(3)));

        rows[3].setVisibility(View.VISIBLE);

        imageViewList[12].setImageURI(Uri.parse(imageList.get(4)));
        imageViewList[13].setImageURI(Uri.parse(imageList.get(5)));

        imageViewList[1].setVisibility(View.VISIBLE);
        imageViewList[2].setVisibility(View.VISIBLE);
        imageViewList[5].setVisibility(View.VISIBLE);
        imageViewList[8].setVisibility(View.VISIBLE);

        imageViewList[12].setVisibility(View.VISIBLE);
        imageViewList[13].setVisibility(View.VISIBLE);
        imageViewList[14].setVisibility(View.GONE);

        columns[1].setVisibility(View.GONE);
        columns[2].setVisibility(View.VISIBLE);
        columns[3].setVisibility(View.GONE);
        columns[4].setVisibility(View.GONE);
        columns[5].setVisibility(View.GONE);

    }


    /**
     * 设置显示7张
     */
    private void setDisplayValue07(List<String> imageList){
        // Position 0 goes to view 1, positions 1 to 3 to views 5, 6 and 7, and positions 4 to 6 to
        // views 9, 10 and 11, with row 3 removed. Views 2 and 8 are removed and columns 2 to 5 are
        // shown.
        imageViewList[1].setImageURI(Uri.parse(imageList.get(0)));

        rows[2].setVisibility(View.VISIBLE);
        rows[2].setWeightSum(2.0f);

        imageViewList[5].setImageURI(Uri.parse(imageList.get(1)));
        imageViewList[6].setImageURI(Uri.parse(imageList.get(2)));
        imageViewList[7].setImageURI(Uri.parse(imageList.get(3)));

        imageViewList[9].setImageURI(Uri.parse(imageList.get(4)));
        imageViewList[10].setImageURI(Uri.parse(imageList.get(5)));
        imageViewList[11].setImageURI(Uri.parse(imageList.get(6)));

        imageViewList[1].setVisibility(View.VISIBLE);
        imageViewList[2].setVisibility(View.GONE);
        imageViewList[5].setVisibility(View.VISIBLE);
        imageViewList[8].setVisibility(View.GONE);

        imageViewList[9].setVisibility(View.VISIBLE);

        columns[1].setVisibility(View.GONE);
        columns[2].setVisibility(View.VISIBLE);
        columns[3].setVisibility(View.VISIBLE);
        columns[4].setVisibility(View.VISIBLE);
        columns[5].setVisibility(View.VISIBLE);

        rows[3].setVisibility(View.GONE);

    }

    /**
     * 设置显示8张
     */
    private void setDisplayValue08(List<String> imageList){

        // Positions 0 to 2 go to views 1, 2 and 3, positions 3 and 4 to views 5 and 8, and
        // positions 5 to 7 to views 12, 13 and 14. Column 1 is shown while view 4 is removed.
        imageViewList[1].setImageURI(Uri.parse(imageList.get(0)));

        rows[2].setVisibility(View.VISIBLE);

        imageViewList[2].setImageURI(Uri.parse(imageList.get(1)));
        imageViewList[3].setImageURI(Uri.parse(imageList.get(2)));
        imageViewList[5].setImageURI(Uri.parse(imageList.get(3)));
        imageViewList[8].setImageURI(Uri.parse(imageList.get(4)));


        rows[3].setVisibility(View.VISIBLE);

        imageViewList[12].setImageURI(Uri.parse(imageList.get(5)));
        imageViewList[13].setImageURI(Uri.parse(imageList.get(6)));
        imageViewList[14].setImageURI(Uri.parse(imageList.get(7)));

        imageViewList[1].setVisibility(View.VISIBLE);
        imageViewList[2].setVisibility(View.VISIBLE);
        imageViewList[3].setVisibility(View.VISIBLE);
        imageViewList[4].setVisibility(View.GONE);
        imageViewList[5].setVisibility(View.VISIBLE);
        imageViewList[8].setVisibility(View.VISIBLE);

        imageViewList[12].setVisibility(View.VISIBLE);
        imageViewList[13].setVisibility(View.VISIBLE);
        imageViewList[14].setVisibility(View.VISIBLE);

        columns[1].setVisibility(View.VISIBLE);
        columns[2].setVisibility(View.VISIBLE);
        columns[3].setVisibility(View.GONE);
        columns[4].setVisibility(View.GONE);
        columns[5].setVisibility(View.GONE);

    }

    /**
     * 设置显示9张
     */
    private void setDisplayValue09(List<String> imageList){

        // Like the eight-image case plus position 5 in view 9, which is shown together with column
        // 4; positions 6 to 8 move to views 12 to 14.
        imageViewList[1].setImageURI(Uri.parse(imageList.get(0)));

        rows[2].setVisibility(View.VISIBLE);

        imageViewList[2].setImageURI(Uri.parse(imageList.get(1)));
        imageViewList[3].setImageURI(Uri.parse(imageList.get(2)));
        imageViewList[5].setImageURI(Uri.parse(imageList.get(3)));
        imageViewList[8].setImageURI(Uri.parse(imageList.get(4)));
        imageViewList[9].setImageURI(Uri.parse(imageList.get(5)));


        rows[3].setVisibility(View.VISIBLE);

        imageViewList[12].setImageURI(Uri.parse(imageList.get(6)));
        imageViewList[13].setImageURI(Uri.parse(imageList.get(7)));
        imageViewList[14].setImageURI(Uri.parse(imageList.get(8)));

        imageViewList[1].setVisibility(View.VISIBLE);
        imageViewList[2].setVisibility(View.VISIBLE);
        imageViewList[3].setVisibility(View.VISIBLE);
        imageViewList[4].setVisibility(View.GONE);
        imageViewList[5].setVisibility(View.VISIBLE);
        imageViewList[8].setVisibility(View.VISIBLE);
        imageViewList[9].setVisibility(View.VISIBLE);

        imageViewList[12].setVisibility(View.VISIBLE);
        imageViewList[13].setVisibility(View.VISIBLE);
        imageViewList[14].setVisibility(View.VISIBLE);

        columns[1].setVisibility(View.VISIBLE);
        columns[2].setVisibility(View.VISIBLE);
        columns[3].setVisibility(View.GONE);
        columns[4].setVisibility(View.VISIBLE);
        columns[5].setVisibility(View.GONE);

    }
}
