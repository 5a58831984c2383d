/*
 * Backs a list view of app entries: addItem fills a master list, getView binds each shown record's
 * texts and loads its picture through Glide, and a name filter decides which records are shown.
 * listViewItemList holds every record, while getCount, getItem and getView read filteredItemList.
 * Both start as the same list object, so added items count at once; a non-empty filter replaces
 * filteredItemList with a separate list.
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

public class ListAdapter_MyApp extends BaseAdapter implements Filterable
{
    private ArrayList<ListItem_MyApp> listViewItemList = new ArrayList<ListItem_MyApp>() ;
    private ArrayList<ListItem_MyApp> filteredItemList = listViewItemList ;
    /**
     * Created lazily in getFilter and then reused, so the adapter keeps one filter instance.
     */
    Filter listFilter ;

    // Adapter에 사용되는 데이터의 개수를 리턴.
    @Override
    public int getCount() {
        return filteredItemList.size() ;
    }

    // position에 위치한 데이터를 화면에 출력하는데 사용될 View를 리턴.
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Context context = parent.getContext();

        // "listitem_myapp" Layout을 inflate하여 convertView 참조 획득.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // attachToRoot is false because the list view attaches the row itself; a recycled
            // convertView skips inflation and is only rebound below.
            convertView = inflater.inflate(R.layout.listitem_myapp, parent, false);
        }

        // 화면에 표시될 View(Layout이 inflate된)으로부터 위젯에 대한 참조 획득
        ImageButton imgImage = convertView.findViewById(R.id.imgSub);
        TextView txtName = convertView.findViewById(R.id.txtName);
        TextView txtInfo = convertView.findViewById(R.id.txtInfo);
        TextView txtWeb = convertView.findViewById(R.id.txtWeb);
        TextView txtImage = convertView.findViewById(R.id.txtImage);

        // Data Set(filteredItemList)에서 position에 위치한 데이터 참조 획득
        final ListItem_MyApp listViewItem = filteredItemList.get(position);

        // 아이템 내 각 위젯에 데이터 반영
        txtName.setText(listViewItem.getName());
        txtName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        txtInfo.setText(listViewItem.getInfo());
        txtInfo.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        txtWeb.setText(listViewItem.getWeb());
        txtWeb.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 1);
        txtImage.setText(listViewItem.getImage());
        txtImage.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 1);

        // The path is built from the image text just set, with ".png" appended, so an image value
        // "42" gives a path ending in "/42.png".
        String sub = "http://photos.example/App/photo/" + txtImage.getText().toString() + ".png";
        // Shows the placeholder while loading, then a 10% thumbnail, then the image center-cropped
        // to 400x400; the disk cache is skipped, so rows scrolled back into view may fetch the
        // image again.
        Glide.with(context)
                .load(sub)
                .placeholder(R.drawable.imgloading1)
                .thumbnail(0.1f)
                .centerCrop()
                .override(400, 400)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(imgImage);

        return convertView;
    }

    // 지정한 위치(position)에 있는 데이터 리턴
    @Override
    public Object getItem(int position) {
        return filteredItemList.get(position) ;
    }

    // 아이템 데이터 추가를 위한 함수.
    public void addItem(String name, String info, String web, String image) {
        ListItem_MyApp item = new ListItem_MyApp();

        item.setName(name);
        item.setInfo(info);
        item.setWeb(web);
        item.setImage(image);

        // Only the master list changes and no notify call is made here, so a filtered list built
        // earlier does not include this item until the filter runs again.
        listViewItemList.add(item);
    }

    @Override
    public Filter getFilter() {
        if (listFilter == null) {
            listFilter = new ListFilter();
        }

        return listFilter;
    }

    /**
     * Ids are positions in the current filtered list, so the same item can get a different id
     * after filtering.
     */
    @Override
    public long getItemId(int position) { return position ; }

    private class ListFilter extends Filter {
        /**
         * The framework calls this off the UI thread, and it only builds a result without touching
         * filteredItemList.
         */
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();

            // A null or empty constraint returns the master list object itself, which makes
            // filteredItemList an alias of it again.
            if (constraint == null || constraint.length() == 0) {
                results.values = listViewItemList;
                results.count = listViewItemList.size();
            } else {
                ArrayList<ListItem_MyApp> itemList = new ArrayList<ListItem_MyApp>();

                for (ListItem_MyApp item : listViewItemList) {
                    // Case-insensitive substring match on the name only: constraint "ab" keeps
                    // "Cab Ride" because "CAB RIDE" contains "AB".
                    if (item.getName().toUpperCase().contains(constraint.toString().toUpperCase())) {
                        itemList.add(item);
                    }
                }

                results.values = itemList;
                results.count = itemList.size();
            }

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread; swapping this reference is what changes getCount, getItem and
            // getView.
            filteredItemList = (ArrayList<ListItem_MyApp>) results.values;

            // A non-empty result reports a change, while an empty one invalidates the data set.
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }
}
