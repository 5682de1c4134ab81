/*
 * Card for the channel now playing, showing its logo and number. When the channel has a current
 * program, it also shows the program's start time, type and name, how many days ago it started,
 * and its weekday and date. setPlayingChannel stores the channel and binds it at once, relying on
 * the child views that the constructor inflated and looked up. Without a current program, the
 * program fields keep whatever they showed before.
 */
package com.jalrolix.vietteltvandroid.widgets;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalrolix.vietteltvandroid.R;
import com.jalrolix.vietteltvandroid.pojo.dto.ChannelDTO;
import com.jalrolix.vietteltvandroid.pojo.dto.ChannelProgramDTO;
import com.jalrolix.vietteltvandroid.utils.DateTimeUtils;
import com.jalrolix.vietteltvandroid.utils.ImageUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PlayingChannelView extends CustomConstraintLayout {

    private Context mContext;
    /**
     * Short weekday name in Vietnamese; getDate shortens it further.
     */
    SimpleDateFormat sdfWeekDay = new SimpleDateFormat("EE", new Locale("vi", "VI"));
    /**
     * Day and month only, e.g. 05/03, in the default locale.
     */
    SimpleDateFormat sdfDate = new SimpleDateFormat("dd/MM");

    SimpleDraweeView ivChannel;

    TextView tvTimeAgo, tvDate, tvChannelNumber, tvStartTime, tvProgramType, tvProgramName;

    private ChannelDTO channel;

    public PlayingChannelView(Context context) {
        this(context, null);
    }

    public PlayingChannelView(Context context, @Nullable AttributeSet attrs) {
        // Passes -1 as defStyleAttr into the three-argument constructor, which does the setup.
        this(context, attrs, -1);
    }

    public PlayingChannelView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.playing_channel_view, this);
        ivChannel = findViewById(R.id.ivChannel);
        tvTimeAgo = findViewById(R.id.tvTimeAgo);
        tvDate = findViewById(R.id.tvDate);
        tvChannelNumber = findViewById(R.id.tvChannelNumber);
        tvStartTime = findViewById(R.id.tvStartTime);
        tvProgramType = findViewById(R.id.tvProgramType);
        tvProgramName = findViewById(R.id.tvProgramName);
    }

    public void setPlayingChannel(ChannelDTO mPlayingChannel) {
        this.channel = mPlayingChannel;
        bindView();
    }

    private void bindView() {
        ImageUtils.loadImage(ivChannel, channel.getImage());
        tvChannelNumber.setText(channel.getNumber());
        ChannelProgramDTO program = channel.getCurrentProgram();
        if (program != null) {
            // Keeps only the text before " - ", so "20:00 - 21:00" shows "20:00"; a string without
            // the separator is shown whole.
            tvStartTime.setText(program.getToShowTime().split(" - ")[0]);
            tvProgramType.setText(program.getProgramType());
            tvProgramName.setText(program.getProgramName());
            int elapsedDay = DateTimeUtils.calculateElapsedDay(program.getStartTime());
            // Zero days shows the today text and one shows the yesterday text. Any other count,
            // including a negative one, is put into the days-ago format string.
            switch (elapsedDay) {
                case 0:
                    tvTimeAgo.setText(mContext.getString(R.string.today));
                    break;
                case 1:
                    tvTimeAgo.setText(mContext.getString(R.string.yesterday));
                    break;
                default:
                    tvTimeAgo.setText(String.format(mContext.getString(R.string.days_ago), elapsedDay));
                    break;
            }
            tvDate.setText(getDate(program.getStartTime()));
        }


    }

    private String getDate(long startTime) {
        // startTime is taken as milliseconds since the epoch, as Date expects. Removing "Th "
        // turns a weekday such as "Th 2" into "T2" before it goes into the date_details template
        // with the day and month.
        String weekDay = sdfWeekDay.format(new Date(startTime)).replace("Th ", "T");
        String date = sdfDate.format(new Date(startTime));
        return String.format(mContext.getString(R.string.date_details), weekDay, date);
    }
}
