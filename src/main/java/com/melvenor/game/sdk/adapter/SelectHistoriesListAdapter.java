/*
 * Feeds a list of saved login accounts into a list view, one row per LoginHistory showing its
 * account name. Rows are recycled through a ViewHolder kept in the view tag. When the adapter is
 * built with isRemove true, each row shows a delete area. Tapping it removes the entry from the
 * list the caller passed in, refreshes the view and deletes the stored record by its history id
 * through LoginHistoryService.
 */
package com.melvenor.game.sdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvenor.game.common.util.UtilResources;
import com.melvenor.game.sdk.data.LoginHistoryService;
import com.melvenor.game.sdk.data.bean.LoginHistory;

import java.util.List;

public class SelectHistoriesListAdapter extends BaseAdapter {
    private Context context;
    /**
     * This is the caller's own list object, not a copy, so deletions made here are visible to the
     * caller.
     */
    private List<LoginHistory> contentList;
    private boolean isRemove;

    public SelectHistoriesListAdapter(Context context, List<LoginHistory> list, boolean isRemove) {
        this.context = context;
        contentList = list;
        this.isRemove = isRemove;
    }

    @Override
    public int getCount() {
        // A null list shows as zero rows instead of failing.
        return (contentList == null ? 0 : contentList.size());
    }

    @Override
    public Object getItem(int position) {
        return contentList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final LoginHistory content = contentList.get(position);
        ViewHolder holder;

        if (convertView == null) {
            convertView = View.inflate(context, UtilResources.getLayoutId("melvenor_select_account_item"), null);
            holder = new ViewHolder();

            holder.txtName = convertView.findViewById(UtilResources.getId("ll_name"));

            holder.layDelete = convertView.findViewById(UtilResources.getId("ll_delete"));
            // Visibility is set only when a row is first inflated. Because isRemove never changes
            // after construction, recycled rows already carry the right state.
            if(isRemove){
                holder.layDelete.setVisibility(View.VISIBLE);
            }else{
                holder.layDelete.setVisibility(View.GONE);
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.txtName.setText(content.getAccount());

        // The listener is rebound on every call because a recycled row may have belonged to
        // another position.
        holder.layDelete.setOnClickListener(new DeleteClick(content,position));

        return convertView;
    }

    static class ViewHolder {
        TextView txtName;
        LinearLayout layDelete;
    }

    private class DeleteClick implements View.OnClickListener {
        private int position;
        private LoginHistory loginHistory;

        public DeleteClick(LoginHistory history, int pos) {
            position = pos;
            loginHistory = history;
        }

        @Override
        public void onClick(View v) {
            // The entry is removed by the position captured at bind time, and then the list
            // redraws. For a list of three, deleting position 1 moves the former third entry to
            // position 1, and the redraw binds it a fresh listener with that new position.
            contentList.remove(position);
            notifyDataSetChanged();
            new LoginHistoryService(context).delete(loginHistory.getHistoryId());
        }

    }
}
