/*
 * Fills each cell of the work menu grid with the menu name and an icon. A menu with either a blank
 * image base path or a blank icon path shows its bundled localImage. An entry named 优惠授权 gets a
 * fixed bundled icon. Any other entry loads the icon from the base path joined to the icon path,
 * with contact_default_logo passed as the default image.
 */
package com.company.project.tabthree.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.company.project.R;
import com.company.project.common.adapter.AbViewHolder;
import com.company.project.common.adapter.BaseLVAdapter;
import com.company.project.common.utils.ImageManager;
import com.company.project.tabthree.model.Menu;
import com.libray.basetools.utils.StringUtils;

import java.util.List;

public class WorkAdapter extends BaseLVAdapter<Menu> {

    public WorkAdapter(List<Menu> menuList, int idLayout, Context context) {
        super(menuList,idLayout,context);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        ImageView img_work = AbViewHolder.getView(convertView,R.id.img_work);
        TextView tv_name = AbViewHolder.getView(convertView, R.id.tv_name);

        Menu menu = list.get(position);
        if(menu!=null){
            tv_name.setText(menu.menuName);
            // A remote icon needs both parts; if either is blank, the bundled localImage is used.
            if(StringUtils.isBlank(menu.imgPath)||StringUtils.isBlank(menu.icon)){
                img_work.setBackgroundResource(menu.localImage);
            }else {
                //需要把Icon地址处理一下
                if(menu.menuName.equals("优惠授权")){
                    img_work.setBackgroundResource(R.mipmap.yhsq_icon);
                }else {
                    // Every ${type} in the icon path becomes 2 before it is appended to imgPath;
                    // for example, "ic_${type}.png" gives "ic_2.png".
                    String str_icon = menu.icon.replace("${type}", "2");
                    ImageManager.Load(menu.imgPath + str_icon, R.mipmap.contact_default_logo, img_work);
                }
            }
        }

        return convertView;
    }

}
