/*
 * Shows the account's devices as checkable rows, with a synthetic "select all" row at index 0 and
 * without the device whose id equals WindmillConfiguration.deviceId. Checking a row stores the
 * flag on its Device object. Checking row 0 copies the flag to every device and rebinds all rows.
 * getSelectedDevice reads the flags back and returns the ids of checked devices, skipping index 0.
 * The constructor edits the caller's list in place, removing one entry and inserting one.
 */
package com.jalrolix.vietteltvandroid.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.belretra.viettelottcommons.WindmillConfiguration;
import com.jalrolix.vietteltvandroid.R;
import com.jalrolix.vietteltvandroid.pojo.dto.ProductDTO;
import com.jalrolix.vietteltvandroid.pojo.response.Device;
import com.jalrolix.vietteltvandroid.utils.DateTimeUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DeviceListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private IDevicesAdapter mListener;
    private Context mContext;
    private List<Device> mDevices;
    private List<String> mSelectedDevice;

    private LayoutInflater mInflater;

    public DeviceListAdapter(Activity activity, List<Device> list) {
        mInflater = LayoutInflater.from(activity);
        mContext = activity;
        mDevices = list;
        // Removes at most the first device whose id matches the current device id; the break stops
        // the scan there.
        Iterator<Device> it = mDevices.iterator();
        while (it.hasNext()) {
            Device device = it.next();
            if (device.getId().equals(WindmillConfiguration.deviceId)) {
                it.remove();
                break;
            }
        }
        // The placeholder only has a model name set; the rest of the adapter treats index 0 as
        // this row by position alone.
        Device device = new Device();
        device.setModelName(mContext.getString(R.string.select_all));
        mDevices.add(0, device);
    }

    public List<String> getSelectedDevice() {
        // Builds a fresh list on each call and starts at 1 so the "select all" placeholder is
        // never included.
        mSelectedDevice = new ArrayList<>();
        for (int i = 1; i < mDevices.size(); i++) {
            if (mDevices.get(i).isSelected()) {
                mSelectedDevice.add(mDevices.get(i).getId());
            }
        }
        return mSelectedDevice;
    }

    public void setListener(IDevicesAdapter listener) {
        mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mInflater.inflate(R.layout.row_device_item, parent, false);
        Holder holder = new Holder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Rows after the first get a number prefix, for example position 2 with model "X" shows
        // "2. X"; when the model name is null the model number is shown instead.
        if (holder instanceof Holder) {
            ((Holder) holder).tvModel.setText(((position > 0) ? (position + ". ") : "") + ((mDevices.get(position).getModelName() != null) ? mDevices.get(position).getModelName() : mDevices.get(position).getModelNo()));
            // The select-all row has no last login date, so its text is cleared.
            if (position != 0)
                ((Holder) holder).tvLastLogin
                    .setText(String.format(mContext.getString(R.string.last_login), DateTimeUtils.getDateFromUTC(mDevices.get(position).getLastDate(), "dd/MM/yyyy HH:mm")));
            else
                ((Holder) holder).tvLastLogin.setText("");
            ((Holder) holder).checkBox.setOnCheckedChangeListener(null);
            ((Holder) holder).checkBox.setChecked(mDevices.get(position).isSelected());
            ((Holder) holder).checkBox.setOnCheckedChangeListener((compoundButton, b) -> {
                // The lambda captures the position from bind time; because the old listener is
                // removed before setChecked, rebinding a recycled holder does not write its flag
                // into another row.
                mDevices.get(position).setSelected(b);
                // Row 0 sets every entry, itself included, then notifyDataSetChanged rebinds so
                // every checkbox shows the new flag; unchecking a single device leaves row 0's
                // flag as it was.
                if (position == 0) {
                    for (Device device : mDevices) {
                        device.setSelected(b);
                    }
                    notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mDevices.size();
    }

    public class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvModel;
        TextView tvLastLogin;
        CheckBox checkBox;

        public Holder(View v) {
            super(v);
            tvModel = v.findViewById(R.id.tvModel);
            tvLastLogin = v.findViewById(R.id.tvLastLogin);
            checkBox = v.findViewById(R.id.checkbox);
        }

        @Override
        public void onClick(View view) {
        }
    }

    public interface IDevicesAdapter {
        void onItemClicked(ProductDTO obj, int position);

        void onItemSelected(ProductDTO obj);
    }
}
