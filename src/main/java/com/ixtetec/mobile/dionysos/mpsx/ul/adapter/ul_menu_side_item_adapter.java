/*
 * Feeds a side menu list with Entity_Menu rows, each showing a name and an icon. The icon is first
 * looked up as a drawable named by IMAGE_ID. If that fails, an icon is chosen by MENU_TYPE.
 * Entries whose ENABLE_CD is "0" are then grayed with one filter shared by all rows.
 */
package com.ixtetec.mobile.dionysos.mpsx.ul.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtetec.mobile.dionysos.mpsx.R;
import com.ixtetec.mobile.dionysos.mpsx.entity.Entity_Menu;

import java.util.ArrayList;

public class ul_menu_side_item_adapter extends BaseAdapter
{
    Activity _context;
    LayoutInflater _inflater;
    ArrayList<Entity_Menu> _entity;
    /**
     * One filter instance is created in the constructor and reused by every getView call instead
     * of being rebuilt per row.
     */
    ColorMatrixColorFilter _filterGrayScale;

    public ul_menu_side_item_adapter(Activity context, ArrayList<Entity_Menu> entity)
    {
        _context = context;
        _entity = entity;
        _inflater = (LayoutInflater)_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        //그레이스 케일 설정
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        _filterGrayScale = new ColorMatrixColorFilter(matrix);
    }

    @Override
    public int getCount()
    {
        return _entity.size();
    }

    @Override
    public Object getItem(int position)
    {
        return _entity.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        if(convertView == null)
        {
            convertView = _inflater.inflate(R.layout.ul_menu_side_item, parent, false);
        }

        TextView txt_ul_menu_side_item_MENU_NM = (TextView)convertView.findViewById(R.id.txt_ul_menu_side_item_MENU_NM);
        ImageView img_ul_menu_side_item_MENU_IMG = (ImageView)convertView.findViewById(R.id.img_ul_menu_side_item_MENU_IMG);

        // Declared outside the try only for scope; its value is used only inside the try.
        int resID;

        try
        {
            //이미지 리소스발견 될때
            resID = _context.getResources().getIdentifier(_entity.get(position).getIMAGE_ID(), "drawable", _context.getPackageName());
            // A name with no matching drawable yields id 0 from getIdentifier. getDrawable(0) then
            // throws Resources.NotFoundException, and the catch picks a stock icon instead.
            img_ul_menu_side_item_MENU_IMG.setImageDrawable(_context.getResources().getDrawable(resID));
        }
        catch(Resources.NotFoundException ex)
        {
            // An empty type gives the system icon, "0" the folder icon, and any other type the
            // program icon. A null type throws a NullPointerException that is not caught.
            if(_entity.get(position).getMENU_TYPE().equals(""))
            {
                img_ul_menu_side_item_MENU_IMG.setImageDrawable(_context.getResources().getDrawable(R.drawable.system_button));
            }
            else
            {
                if(_entity.get(position).getMENU_TYPE().equals("0"))
                {
                    img_ul_menu_side_item_MENU_IMG.setImageDrawable(_context.getResources().getDrawable(R.drawable.folder_button));
                }
                else
                {
                    img_ul_menu_side_item_MENU_IMG.setImageDrawable(_context.getResources().getDrawable(R.drawable.program_button));
                }
            }
        }

        // The gray filter is set or cleared in both cases because views are reused.
        if(_entity.get(position).getENABLE_CD().equals("0"))
        {
            img_ul_menu_side_item_MENU_IMG.setColorFilter(_filterGrayScale);
        }
        else
        {
            img_ul_menu_side_item_MENU_IMG.clearColorFilter();
        }

        // Set on every call, so a recycled row never keeps the name of a previous entry.
        txt_ul_menu_side_item_MENU_NM.setText(_entity.get(position).getMENU_NM());

        return convertView;
    }
}
