/*
 * Feeds an adapter view with menu buttons built from Entity_Menu rows, each showing an icon, a
 * name, a description and a folder marker. The icon is looked up by the IMAGE_ID name among
 * drawable resources. When no such drawable exists, a fallback icon is chosen by MENU_TYPE.
 * Disabled entries all get one grayscale filter, built in the constructor.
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

public class ul_menu_button_adapter extends BaseAdapter
{
    Activity _context;
    LayoutInflater _inflater;
    ArrayList<Entity_Menu> _entity_Menus;
    /**
     * Built once and reused by every row, since one filter object can be applied to many image
     * views.
     */
    ColorMatrixColorFilter _filterGrayScale;

    public ul_menu_button_adapter(Activity context, ArrayList<Entity_Menu> entity_Menus)
    {
        _context = context;
        _entity_Menus = entity_Menus;
        _inflater = (LayoutInflater)_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        ColorMatrix matrix = new ColorMatrix();
        // Saturation 0 removes all color, so filtered icons are drawn in gray.
        matrix.setSaturation(0);
        _filterGrayScale = new ColorMatrixColorFilter(matrix);
    }

    @Override
    public int getCount()
    {
        return _entity_Menus.size();
    }

    @Override
    public Object getItem(int position)
    {
        return _entity_Menus.get(position);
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
            convertView = _inflater.inflate(R.layout.ul_menu_button, parent, false);
        }

        ImageView imgMenu = (ImageView)convertView.findViewById(R.id.imgMenu);
        TextView txtMenu = (TextView)convertView.findViewById(R.id.txtMenu);
        TextView txtDescr = (TextView)convertView.findViewById(R.id.txtDescr);
        ImageView img_isfolder = (ImageView)convertView.findViewById(R.id.img_isfolder);

        try
        {
            //이미지 리소스발견 될때
            int resID = _context.getResources().getIdentifier(_entity_Menus.get(position).getIMAGE_ID(), "drawable", _context.getPackageName());
            // getIdentifier returns 0 when no drawable has that name. getDrawable(0) then throws
            // Resources.NotFoundException, which sends control to the fallback below.
            imgMenu.setImageDrawable(_context.getResources().getDrawable(resID));
        }
        catch(Resources.NotFoundException ex)
        {
            // The fallback order is: empty MENU_TYPE gives the system icon, "0" gives the folder
            // icon, and anything else gives the program icon. A null MENU_TYPE throws here and is
            // not caught.
            if(_entity_Menus.get(position).getMENU_TYPE().equals(""))
            {
                imgMenu.setImageDrawable(_context.getResources().getDrawable(R.drawable.system_button));
            }
            else
            {
                if(_entity_Menus.get(position).getMENU_TYPE().equals("0"))
                {
                    imgMenu.setImageDrawable(_context.getResources().getDrawable(R.drawable.folder_button));
                }
                else
                {
                    imgMenu.setImageDrawable(_context.getResources().getDrawable(R.drawable.program_button));
                }
            }
        }

        // The filter is set or cleared in both cases because views are reused.
        if(_entity_Menus.get(position).getENABLE_CD().equals("0"))
        {
            imgMenu.setColorFilter(_filterGrayScale);
        }
        else
        {
            imgMenu.clearColorFilter();
        }

        // Only type "0" shows the folder marker. GONE rather than INVISIBLE removes the marker's
        // space, so recycled rows of other types lay out without it.
        if(_entity_Menus.get(position).getMENU_TYPE().equals("0"))
        {
            img_isfolder.setVisibility(View.VISIBLE);
        }
        else
        {
            img_isfolder.setVisibility(View.GONE);
        }

        txtMenu.setText(_entity_Menus.get(position).getMENU_NM());
        txtDescr.setText(_entity_Menus.get(position).getDESCR());
        return convertView;
    }
}
