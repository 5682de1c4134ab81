/*
 * Overlay panel listing playback details as title and value rows. show fills the rows from a
 * StreamingInfomation snapshot only while the panel is gone, building a new adapter and row list
 * each time, and then makes the panel visible. hide only changes visibility. While the panel is
 * shown, updateData edits or appends single rows, matching them by title against the constants
 * below.
 */
package com.jalrolix.vietteltvandroid.widgets;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.facebook.network.connectionclass.ConnectionClassManager;
import com.jalrolix.vietteltvandroid.R;
import com.jalrolix.vietteltvandroid.pojo.model.ItemInfo;
import com.jalrolix.vietteltvandroid.pojo.model.StreamingInfomation;
import com.jalrolix.vietteltvandroid.ui.adapter.InfoAdapter;

import java.util.ArrayList;

public class StreamingInfoView extends FrameLayout {
  private final Context mContext;
  private RecyclerView rvStreamInfo;
  private StreamingInfomation mInfomation;
  private InfoAdapter mInfoAdapter;
  private ArrayList<ItemInfo> itemInfos;

  public StreamingInfoView(@NonNull Context context) {
    this(context, null);
  }

  /**
   * Row titles; updateData matches these exact strings, so changing one changes which row an
   * update reaches.
   */
  public static final String VIEWPORT_TITLE = "Viewport";
  public static final String RESOLUTION_TITLE = "Resolution";
  public static final String VOLUME_TITLE = "Volume / Max";
  public static final String BIRATE_TITLE = "Bitrate";
  public static final String NETWORK_QUALITY_TITLE = "Network quality";
  public static final String NETWORK_BANDWIDTH = "Network bandwidth";
  public static final String BUFFER_TITLE = "Buffering";
  public static final String VIDEO_SIZE_TITLE = "Current Resolution";

  public StreamingInfoView(@NonNull Context context, @Nullable AttributeSet attrs) {
    // Passes -1 as defStyleAttr into the three-argument constructor.
    this(context, attrs, -1);
  }

  public StreamingInfoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView(context);
    mContext = context;
  }

  private void initView(Context context) {
    inflate(context, R.layout.view_streaming_info, this);
    rvStreamInfo = (RecyclerView) findViewById(R.id.rv_stream_info);
  }

  public void setInfomation(StreamingInfomation infomation) {
    mInfomation = infomation;
  }

  /**
   * Each call makes a fresh adapter and list, discarding rows and updates from the previous
   * showing.
   */
  private void bindViews() {
    mInfoAdapter = new InfoAdapter(mContext);

    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
    rvStreamInfo.setLayoutManager(linearLayoutManager);
    rvStreamInfo.setAdapter(mInfoAdapter);

    itemInfos = new ArrayList<>();
    // With no info, the adapter is attached but never given a list, and itemInfos stays empty.
    if (mInfomation != null) {
      // Text rows are added only when non-empty, in a fixed order: viewport, resolution, volume,
      // bitrate, buffering, current resolution, then the two network rows.
      if (!TextUtils.isEmpty(mInfomation.getViewPort())) {
        ItemInfo viewPort = new ItemInfo(VIEWPORT_TITLE, mInfomation.getViewPort());
        itemInfos.add(viewPort);
      }

      if (!TextUtils.isEmpty(mInfomation.getResolution())) {
        ItemInfo resolution = new ItemInfo(RESOLUTION_TITLE, mInfomation.getResolution());
        itemInfos.add(resolution);
      }

      if (!TextUtils.isEmpty(mInfomation.getVolume())) {
        ItemInfo audio = new ItemInfo(VOLUME_TITLE, mInfomation.getVolume());
        itemInfos.add(audio);
      }

      if (!TextUtils.isEmpty(mInfomation.getBitrate())) {
        ItemInfo videoBitRate = new ItemInfo(BIRATE_TITLE, mInfomation.getBitrate());
        itemInfos.add(videoBitRate);
      }

      if (!TextUtils.isEmpty(mInfomation.getBufferPercent())) {
        ItemInfo bufferPercent = new ItemInfo(BUFFER_TITLE, mInfomation.getBufferPercent());
        itemInfos.add(bufferPercent);
      }

      if (!TextUtils.isEmpty(mInfomation.getVideoSize())) {
        ItemInfo videoSize = new ItemInfo(VIDEO_SIZE_TITLE, mInfomation.getVideoSize());
        itemInfos.add(videoSize);
      }

      // The value is read from ConnectionClassManager at bind time; the info object's field only
      // decides whether the row appears.
      if (mInfomation.getNetworkQuality() != null) {
        ItemInfo itemInfo = new ItemInfo(NETWORK_QUALITY_TITLE, ConnectionClassManager.getInstance().getCurrentBandwidthQuality() + "");
        itemInfos.add(itemInfo);
      }

      // Added when the speed is zero or more. The kbps figure is the manager's download rate cut
      // to an int, so 1523.8 shows as "1523 kbps".
      if (mInfomation.getNetworkSpeed() >= 0) {
        ItemInfo itemInfo = new ItemInfo(NETWORK_BANDWIDTH, ((int)(ConnectionClassManager.getInstance().getDownloadKBitsPerSecond()) + " kbps"));
        itemInfos.add(itemInfo);
      }

      mInfoAdapter.refreshList(itemInfos);
    }
  }

  public void show(StreamingInfomation infomation) {
    // A call while visible does nothing, so new info is ignored until hide runs.
    if (getVisibility() == GONE) {
      setInfomation(infomation);
      bindViews();
      setVisibility(VISIBLE);
    }
  }

  public void hide() {
    if (getVisibility() == VISIBLE) {
      setVisibility(GONE);
    }
  }

  public InfoAdapter getInfoAdapter() {
    return mInfoAdapter;
  }

  public ArrayList<ItemInfo> getItemInfos() {
    return itemInfos;
  }

  // updates the row with the given title, or appends a new one
  public void updateData(String type, String data) {
    // Matching is exact and case-sensitive, only the first matching row changes, and only that
    // position is redrawn.
    for (int i = 0; i < itemInfos.size(); i++) {
      if (itemInfos.get(i).getTitle().equals(type)) {
        itemInfos.get(i).setContent(data);
        mInfoAdapter.notifyItemChanged(i);
        return;
      }
    }

    // The new row goes at the end, and the whole list is handed to the adapter again.
    itemInfos.add(new ItemInfo(type, data));
    mInfoAdapter.refreshList(itemInfos);
  }
}
