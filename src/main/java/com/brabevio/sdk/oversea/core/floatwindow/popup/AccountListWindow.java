/*
 * Shows the saved accounts in a popup list. Tapping a row hands its account and password to an
 * OnAccountSelectListener. The delete icon removes the account both from AccountManager's store
 * and from the list on screen. The window and its adapter share one list instance, so a deletion
 * made by the adapter shifts the positions the item-click handler reads.
 */
package com.brabevio.sdk.oversea.core.floatwindow.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brabevio.sdk.oversea.core.common.entity.User;
import com.brabevio.sdk.oversea.core.floatwindow.manager.AccountManager;
import com.brabevio.sdk.oversea.core.floatwindow.utils.ResourcesUtils;

import java.util.ArrayList;

public class AccountListWindow extends BasePopupWindow {

    private ListView listView;
    /**
     * Replaced by the constructor's argument, so the window works on the caller's list rather than
     * a copy.
     */
    private ArrayList<User> accounts = new ArrayList<>();

    private OnAccountSelectListener listener;

    public AccountListWindow(Context context, int width, int height, int anim_style, ArrayList<User> accounts) {
        super(context, width, height, anim_style);
        this.accounts = accounts;

        // listView is only assigned in initViews, so this call depends on initViews having run
        // before it.
        initListView();
    }

    @Override
    protected void initViews() {
        listView = (ListView) rootView.findViewById(ResourcesUtils.getID("pop_list", context));
    }

    private void initListView() {
        AccountAdapter adapter = new AccountAdapter(context, accounts);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A listener must be set before the first tap; the row's position indexes the
                // shared list.
                listener.onAccountSelected(accounts.get(position).getAccount(), accounts.get(position).getPwd());
            }
        });
    }

    public void setOnAccountSelectListener(OnAccountSelectListener listener) {
        this.listener = listener;
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    private class AccountAdapter extends BaseAdapter {
        private Context context;
        private ArrayList<User> accounts;
        /**
         * A single holder field is reused for every bound row; each row's own holder is kept in
         * its view tag.
         */
        private AccountAdapter.ViewHolder holder;

        public AccountAdapter(Context context, ArrayList<User> al) {
            this.context = context;
            this.accounts = al;
        }

        @Override
        public int getCount() {
            return accounts.size();
        }

        @Override
        public Object getItem(int position) {
            return accounts.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row positions double as ids.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are recycled. A new row is inflated and its child views are looked up once;
            // later reuse reads them back from the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(ResourcesUtils.getLayoutID("turing_sdk_pop_list_item", context), null);
                holder = new AccountAdapter.ViewHolder();
                holder.accountText = (TextView) convertView.findViewById(ResourcesUtils.getID("tr_item_account", context));
                holder.deleteButton = (ImageView) convertView.findViewById(ResourcesUtils.getID("tr_item_delete", context));
                convertView.setTag(holder);
            } else {
                holder = (AccountAdapter.ViewHolder) convertView.getTag();
            }
            holder.accountText.setText(accounts.get(position).getAccount());
            // The listener is set again on every bind so it captures the row's current position.
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The store entry is removed first, then the in-memory entry.
                    // notifyDataSetChanged then rebinds the rows, so later positions shift down by
                    // one: deleting position 1 of three rows makes the former position 2 become
                    // position 1.
                    AccountManager.getInstance().removeAccount(accounts.get(position).getAccount());
                    accounts.remove(position);
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }

        class ViewHolder {
            public TextView accountText;
            public ImageView deleteButton;
        }
    }

    public interface OnAccountSelectListener {
        public void onAccountSelected(String account, String password);
    }
}
