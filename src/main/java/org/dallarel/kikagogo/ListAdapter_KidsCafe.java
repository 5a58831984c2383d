/*
 * Backs the cafe list with a full list that addItem appends to and a shown list that getCount,
 * getItem and getView read. The shown list starts as the same object as the full list and is
 * replaced whenever ListFilter publishes results. ListFilter keeps the items whose name, address
 * or type contains the search text, ignoring case. An empty search text brings back the full list.
 * getView puts every field in the row but gives most of them zero text size, and it loads the
 * row's photo from a URL built from the Image1 field.
 */
package org.dallarel.kikagogo;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

public class ListAdapter_KidsCafe extends BaseAdapter implements Filterable {
    /**
     * The full list of every item added. Only addItem and the filter read or change it.
     */
    private ArrayList<ListItem_KidsCafe> listViewItemList = new ArrayList<>();
    /**
     * Points at the full list itself until the first filter result replaces it, so items added
     * before any search show up without a filter running.
     */
    private ArrayList<ListItem_KidsCafe> filteredItemList = listViewItemList;
    /**
     * Created once on first request and reused for every search.
     */
    Filter listFilter;

    // Adapter에 사용되는 데이터의 개수를 리턴. : 필수 구현
    @Override
    public int getCount() {
        // Counts only the shown rows, so the list shrinks while a search is active.
        return filteredItemList.size();
    }

    // position에 위치한 데이터를 화면에 출력하는데 사용될 View를 리턴. : 필수 구현
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Context context = parent.getContext();

        // A recycled row is refilled below, and a new row is inflated only when none is given.
        View view = convertView;

        // "listitem_kidscafe" Layout을 inflate하여 convertView 참조 획득.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.listitem_kidscafe, parent, false);
        }

        ImageButton imgSub = view.findViewById(R.id.imgSub);

        TextView tvName = view.findViewById(R.id.txtName);
        TextView tvType = view.findViewById(R.id.txtType);
        TextView tvTel = view.findViewById(R.id.txtTel);
        TextView tvAddr = view.findViewById(R.id.txtAddr);
        TextView tvLat = view.findViewById(R.id.txtLat);
        TextView tvLong = view.findViewById(R.id.txtLong);
        TextView tvWeb = view.findViewById(R.id.txtWeb);
        TextView tvSub = view.findViewById(R.id.txtSub);
        TextView tvTime = view.findViewById(R.id.txtTime);
        TextView tvFee = view.findViewById(R.id.txtFee);
        TextView tvInfo = view.findViewById(R.id.txtInfo);
        TextView tvBus = view.findViewById(R.id.txtBus);
        TextView tvImage1 = view.findViewById(R.id.txtImage1);
        TextView tvImage2 = view.findViewById(R.id.txtImage2);
        TextView tvImage3 = view.findViewById(R.id.txtImage3);

        ListItem_KidsCafe listViewItem = filteredItemList.get(position);

        // Fields set to size 0 keep their text in the view while showing nothing, so only name,
        // type, address and sub stay visible.
        tvType.setText(listViewItem.getType());
        tvType.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        tvTel.setText(listViewItem.getTel());
        tvTel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 0);
        tvName.setText(listViewItem.getName());
        tvName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        tvAddr.setText(listViewItem.getAddr());
        tvAddr.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        tvLat.setText(listViewItem.getLat());
        tvLat.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 0);
        tvLong.setText(listViewItem.getLong());
        tvLong.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 0);
        tvWeb.setText(listViewItem.getWeb());
        tvWeb.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 0);
        tvSub.setText(listViewItem.getSub());
        tvSub.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        tvTime.setText(listViewItem.getTime());
        tvTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 0);
        tvFee.setText(listViewItem.getFee());
        tvFee.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 0);
        tvInfo.setText(listViewItem.getInfo());
        tvInfo.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 0);
        tvBus.setText(listViewItem.getBus());
        tvBus.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 0);
        tvImage1.setText(listViewItem.getImage1());
        tvImage1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 0);
        tvImage2.setText(listViewItem.getImage2());
        tvImage2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 0);
        tvImage3.setText(listViewItem.getImage3());
        tvImage3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 0);

        // E.g. an Image1 value of "12" loads 12.jpg from the photo path. A missing photo, read as
        // "X", becomes X.jpg.
        String sImageURL = "http://kidscafe-data.example/kicagogo/photo/" + tvImage1.getText().toString() + ".jpg";

        // Photos skip Glide's disk cache, so they are fetched again once they leave memory. The
        // placeholder shows until the 400x400 decode is ready.
        Glide.with(context).load(sImageURL).placeholder(R.drawable.imgloading1).thumbnail(0.1f).centerCrop().override(400, 400).diskCacheStrategy(DiskCacheStrategy.NONE).into(imgSub);

        return view;
    }

    // 지정한 위치(position)에 있는 데이터와 관계된 아이템(row)의 ID를 리턴. : 필수 구현
    @Override
    public long getItemId(int position) {
        // The id is the position in the shown list, so it changes when a search changes the shown
        // rows.
        return position;
    }

    // 지정한 위치(position)에 있는 데이터 리턴 : 필수 구현
    @Override
    public Object getItem(int position) {
        return filteredItemList.get(position);
    }

    // 아이템 데이터 추가를 위한 함수.
    public void addItem
    (String sName, String sType, String sTel, String sAddr, String sLat, String sLong, String sWeb, String sSub, String sTime, String sFee, String sInfo, String sBus, String sImage1, String sImage2, String sImage3) {
        // Only the full list grows, and the caller must call notifyDataSetChanged to show the new
        // row.
        ListItem_KidsCafe item = new ListItem_KidsCafe();

        item.setName(sName);
        item.setType(sType);
        item.setTel(sTel);
        item.setAddr(sAddr);
        item.setLat(sLat);
        item.setLong(sLong);
        item.setWeb(sWeb);
        item.setSub(sSub);
        item.setTime(sTime);
        item.setFee(sFee);
        item.setInfo(sInfo);
        item.setBus(sBus);
        item.setImage1(sImage1);
        item.setImage2(sImage2);
        item.setImage3(sImage3);

        listViewItemList.add(item);
    }

    public Filter getFilter() {
        if (listFilter == null)
            listFilter = new ListFilter();

        return listFilter;
    }
    private class ListFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();

            // An empty or null search returns the full list object itself, so the shown list
            // becomes the full list again.
            if (constraint == null || constraint.length() == 0) {
                results.values = listViewItemList;
                results.count = listViewItemList.size();
            } else {
                ArrayList<ListItem_KidsCafe> itemList = new ArrayList<>();

                for (ListItem_KidsCafe item : listViewItemList) {
                    // Both sides are uppercased to match case-insensitively, e.g. "pa" matches the
                    // name "Songpa Cafe" because "PA" occurs in "SONGPA CAFE".
                    if (item.getName().toUpperCase().contains(constraint.toString().toUpperCase()) || item.getAddr().toUpperCase().contains(constraint.toString().toUpperCase()) || item.getType().toUpperCase().contains(constraint.toString().toUpperCase()))
                        itemList.add(item);
                }

                results.values = itemList;
                results.count = itemList.size();
            }
            return results;
        }
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Replaces the shown list. An empty result invalidates the list instead of refreshing
            // it.
            filteredItemList = (ArrayList<ListItem_KidsCafe>) results.values;
            if (results.count > 0) notifyDataSetChanged();
            else notifyDataSetInvalidated();
        }
    }
}
