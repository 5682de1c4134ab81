package com.jalrolix.vietteltvandroid.widgets;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalrolix.vietteltvandroid.R;
import com.jalrolix.vietteltvandroid.pojo.dto.ProgramDTO;
import com.jalrolix.vietteltvandroid.utils.AppUtils;
import com.jalrolix.vietteltvandroid.utils.DateTimeUtils;
import com.jalrolix.vietteltvandroid.utils.ImageUtils;

import java.util.List;

/**
 * Full-screen banner that shows one program at a time and moves to the next every
 * SWITCH_BANNER_INTERVAL while switching is running.
 */
public class BannerView extends CustomConstraintLayout {

	/**
	 * In milliseconds, so 10000 means each banner stays for 10 seconds.
	 */
	private static final int SWITCH_BANNER_INTERVAL = 10000;
	int mCurrentPos;

	LinearLayout bvInfoArea;
	LinearLayout bvMoreInfoArea;
	View bvQualityStrokeLine;
	View bvRatingStrokeLine;
	View bvDurationStrokeLine;
	View bvGenreStrokeLine;
	View bvCountryStrokeLine;
	View bvLikesStrokeLine;

	SimpleDraweeView ivBvBackground;
	TextView tvBvMainTitle;
	TextView tvBvSubTitle;
	TextView tvBvYear;
	TextView tvBvQuality;
	TextView tvBvDuration;
	TextView tvBvCountry;
	TextView tvBvGenres;
	TextView tvBvRating;
	TextView tvBvLikes;
	TextView btnBvWatch;
	TextView tvBvSynopsisTitle;
	TextView tvBvDescription;
	TextView tvBvDirectors;
	TextView tvBvActors;
	SimpleDraweeView ivUpToTop;

	IBannerView mListener;
	List<ProgramDTO> mBanners;
	Context mContext;
	boolean mShowingFirstTime;

	Handler mHandler;

	public BannerView(Context context) {
		this(context, null);
	}

	public BannerView(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, -1);
	}

	public BannerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// Starts one before the first index, so the first run of switchBannerTask moves it to 0
		// and shows the first banner.
		mCurrentPos = -1;
		mShowingFirstTime = true;
		mContext = context;
		// A Handler built without a Looper uses the constructing thread's Looper, so the banner
		// switches run on the thread that created the view.
		mHandler = new Handler();
		init(context);
	}

	private void init(Context context) {

		inflate(context, R.layout.banner_view, this);
		bvInfoArea = findViewById(R.id.infoArea);
		bvMoreInfoArea = findViewById(R.id.moreInfoArea);
		// The extra info area starts hidden, and bindBanners never shows it.
		bvMoreInfoArea.setVisibility(GONE);
		ivBvBackground = findViewById(R.id.ivBackground);
		ivUpToTop = findViewById(R.id.ivUpToTop);
		tvBvMainTitle = findViewById(R.id.tvMainTitle);
		tvBvSubTitle = findViewById(R.id.tvSubTitle);
		tvBvYear = findViewById(R.id.tvYear);
		tvBvQuality = findViewById(R.id.tvQuality);
		tvBvDuration = findViewById(R.id.tvDuration);
		tvBvCountry = findViewById(R.id.tvCountry);
		tvBvGenres = findViewById(R.id.tvGenres);
		tvBvRating = findViewById(R.id.tvRating);
		tvBvLikes = findViewById(R.id.tvLikes);
		tvBvSynopsisTitle = findViewById(R.id.tvSynopsisTitle);
		tvBvDescription = findViewById(R.id.tvDescription);
		tvBvDirectors = findViewById(R.id.tvDirectors);
		tvBvActors = findViewById(R.id.tvActors);
		btnBvWatch = findViewById(R.id.btnWatchNow);
		bvQualityStrokeLine = findViewById(R.id.qualityStrokeLine);
		bvRatingStrokeLine = findViewById(R.id.ratingStrokeLine);
		bvDurationStrokeLine = findViewById(R.id.durationStrokeLine);
		bvGenreStrokeLine = findViewById(R.id.genreStrokeLine);
		bvCountryStrokeLine = findViewById(R.id.countryStrokeLine);
		bvLikesStrokeLine = findViewById(R.id.likesStrokeLine);
		setLayoutParams(new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		ImageUtils.loadGifImage(ivUpToTop, R.drawable.up_to_top);

		// Only moves away from the watch button are passed to the listener. Returning null
		// supplies no replacement target.
		setOnFocusSearchListener((v, direction) -> {
			if (v == btnBvWatch && direction == View.FOCUS_DOWN) {
				mListener.onFocusDown();
			} else if(v == btnBvWatch && direction == View.FOCUS_UP) {
				mListener.onFocusUp();
			}
			return null;
		});

		btnBvWatch.setOnClickListener(view -> {
			if (mBanners != null && mCurrentPos >= 0 && mCurrentPos < mBanners.size()) {
				mListener.onClickWatch(mBanners.get(mCurrentPos));
			}
		});

		// Only focus gain is reported, and only when a listener is set.
		btnBvWatch.setOnFocusChangeListener((view, b) -> {
			if(b && mListener != null) {
				mListener.onFocusWatch();
			}

		});

		btnBvWatch.requestFocus();
	}

	/**
	 * Keeps the caller's list as given. Switching does not start here; call startSwitchingBanner
	 * afterwards.
	 */
	public void setBanners(List<ProgramDTO> programs) {
		this.mBanners = programs;
	}

	/**
	 * Removes every pending run of the task. mCurrentPos is kept, so the next start continues from
	 * the following banner.
	 */
	public void stopSwitchingBanner() {
		mHandler.removeCallbacks(switchBannerTask);
	}

	/**
	 * Does nothing for a null or empty list. The task is posted without delay, so the next banner
	 * shows at once rather than after the interval. Each call starts another self-reposting chain,
	 * so stop before starting again.
	 */
	public void startSwitchingBanner() {
		if (mBanners != null && mBanners.size() > 0) {
			mHandler.post(switchBannerTask);
		}
	}

	public void setListener(IBannerView listener) {
		mListener = listener;
	}

	/**
	 * Moves to the next index and wraps to the start. With 3 banners the order is 0, 1, 2, 0, and
	 * so on. It then reschedules itself.
	 */
	private Runnable switchBannerTask = new Runnable() {
		@Override
		public void run() {
			if (mBanners != null && !mBanners.isEmpty()) {
				mCurrentPos++;
				if (mCurrentPos >= mBanners.size()) {
					mCurrentPos = 0;
				}
				bindBanners(mBanners.get(mCurrentPos));
				mHandler.postDelayed(this, SWITCH_BANNER_INTERVAL);
			}

		}
	};

	/**
	 * Runs on every switch, so every optional field is set to visible or gone each time. Otherwise
	 * a value from the previous banner could stay on screen. Each field and its stroke line are
	 * shown or hidden together.
	 */
	private void bindBanners(ProgramDTO mProgram) {
		((View) tvBvDirectors.getParent()).setVisibility(GONE);
		((View) tvBvActors.getParent()).setVisibility(GONE);
		tvBvSynopsisTitle.setVisibility(GONE);
		ImageUtils.loadImage(ivBvBackground, mProgram.getBanner());

		if(!TextUtils.isEmpty(mProgram.getTitle())) {
			tvBvMainTitle.setVisibility(VISIBLE);
			tvBvMainTitle.setText(mProgram.getTitle());
		} else {
			tvBvMainTitle.setVisibility(View.GONE);
		}

		if(!TextUtils.isEmpty(mProgram.getSubTitle())) {
			tvBvSubTitle.setVisibility(VISIBLE);
			tvBvSubTitle.setText(mProgram.getSubTitle());
		} else {
			tvBvSubTitle.setVisibility(View.GONE);
		}

		if(!TextUtils.isEmpty(mProgram.getSynopsis())) {
			tvBvDescription.setVisibility(VISIBLE);
			tvBvDescription.setText(AppUtils.limitString(mProgram.getSynopsis(), 29));
		} else {
			tvBvDescription.setVisibility(View.GONE);
		}

		// Reads getInformation() without a null check, so each program must carry an information
		// object.
		if(!TextUtils.isEmpty(mProgram.getInformation().getFormat())) {
			bvQualityStrokeLine.setVisibility(View.VISIBLE);
			tvBvQuality.setVisibility(VISIBLE);
			tvBvQuality.setText(mProgram.getInformation().getFormat());
		} else {
			bvQualityStrokeLine.setVisibility(View.GONE);
			tvBvQuality.setVisibility(View.GONE);
		}

		if(!TextUtils.isEmpty(mProgram.getRunningTime())) {
			bvDurationStrokeLine.setVisibility(View.VISIBLE);
			tvBvDuration.setVisibility(VISIBLE);
			tvBvDuration.setText(DateTimeUtils.getVideoDuration(mProgram.getRunningTime()));
		} else {
			bvDurationStrokeLine.setVisibility(View.GONE);
			tvBvDuration.setVisibility(View.GONE);
		}

		if(!TextUtils.isEmpty(mProgram.getProductionCountry())) {
			bvCountryStrokeLine.setVisibility(View.VISIBLE);
			tvBvCountry.setVisibility(VISIBLE);
			tvBvCountry.setText(mProgram.getProductionCountry());
		} else {
			bvCountryStrokeLine.setVisibility(View.GONE);
			tvBvCountry.setVisibility(View.GONE);
		}

		if(!TextUtils.isEmpty(mProgram.getGenres())) {
			bvGenreStrokeLine.setVisibility(View.VISIBLE);
			tvBvGenres.setVisibility(VISIBLE);
			tvBvGenres.setText(mProgram.getGenres());
		} else {
			tvBvGenres.setVisibility(View.GONE);
			bvGenreStrokeLine.setVisibility(View.GONE);
		}

		if(!TextUtils.isEmpty(mProgram.getProductionDate())) {
			tvBvYear.setVisibility(VISIBLE);
			// Shows only the first four characters of the production date, so the date must start
			// with a four-digit year.
			tvBvYear.setText(mProgram.getProductionDate().substring(0, 4));
		} else {
			tvBvYear.setVisibility(View.GONE);
		}

		if(!TextUtils.isEmpty(mProgram.getInformation().getParentalRating())) {
			tvBvRating.setText(mProgram.getInformation().getParentalRating());
			tvBvRating.setVisibility(VISIBLE);
			bvRatingStrokeLine.setVisibility(View.VISIBLE);
		} else {
			bvRatingStrokeLine.setVisibility(View.GONE);
			tvBvRating.setVisibility(View.GONE);
		}

		// Likes are always shown, even when zero. Appending "" turns the number into text.
		tvBvLikes.setText(mProgram.getLikes() + "");

	}

	/**
	 * INVISIBLE rather than GONE keeps the layout space, so other views do not move when the info
	 * is hidden. Focus goes back to the watch button only when the info is shown.
	 */
	public void toggleInfo(boolean show) {
		bvInfoArea.setVisibility(show ? VISIBLE : INVISIBLE);
		if(show) {
			btnBvWatch.requestFocus();
		}
		((View)ivUpToTop.getParent()).setVisibility(show ? VISIBLE : INVISIBLE);
	}

	/**
	 * Returns true once, then false until setShowingFirstTime re-arms it.
	 */
	public boolean isShowingFirstTime() {
		if(mShowingFirstTime) {
			mShowingFirstTime = false;
			return true;
		}
		return false;
	}

	public void setShowingFirstTime() {
		mShowingFirstTime = true;
	}

	public interface IBannerView {
		void onClickWatch(ProgramDTO program);
		void onFocusWatch();
		void onFocusUp();
		void onFocusDown();
	}
}
