/*
 * Shows a rotating full-screen banner for a list of programs. setBanners supplies the list,
 * startSwitchingBanner posts a Handler task that binds the next program every ten seconds, and
 * stopSwitchingBanner cancels that task. The task and the Watch button share mCurrentPos, so a
 * click acts on the program currently on screen. Focus and click events from the Watch button go
 * to the IBannerView listener, and toggleInfo hides or restores the text overlay.
 */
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

public class BannerView extends CustomConstraintLayout {

	/**
	 * Delay in milliseconds between banner changes; the first change after startSwitchingBanner
	 * happens at once.
	 */
	private static final int SWITCH_BANNER_INTERVAL = 10000;
	/**
	 * Index of the banner on screen; it starts at -1 so the first run of switchBannerTask
	 * increments it to 0.
	 */
	int mCurrentPos;

	LinearLayout infoArea;
	LinearLayout moreInfoArea;
	View qualityStrokeLine;
	View ratingStrokeLine;
	View durationStrokeLine;
	View genreStrokeLine;
	View countryStrokeLine;
	View likesStrokeLine;

	SimpleDraweeView ivBackground;
	TextView tvMainTitle;
	TextView tvSubTitle;
	TextView tvYear;
	TextView tvQuality;
	TextView tvDuration;
	TextView tvCountry;
	TextView tvGenres;
	TextView tvRating;
	TextView tvLikes;
	TextView btnWatchNow;
	TextView tvSynopsisTitle;
	TextView tvDescription;
	TextView tvDirectors;
	TextView tvActors;
	SimpleDraweeView ivUpToTop;

	IBannerView mListener;
	List<ProgramDTO> mBanners;
	Context mContext;
	/**
	 * One-shot flag, read and cleared by isShowingFirstTime.
	 */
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
		mCurrentPos = -1;
		mShowingFirstTime = true;
		mContext = context;
		// The Handler binds to the looper of the thread that builds the view, and the banner task
		// runs there.
		mHandler = new Handler();
		init(context);
	}

	private void init(Context context) {

		inflate(context, R.layout.banner_view, this);
		infoArea = findViewById(R.id.infoArea);
		moreInfoArea = findViewById(R.id.moreInfoArea);
		// The extra-information block starts hidden, and bindBanners never shows it.
		moreInfoArea.setVisibility(GONE);
		ivBackground = findViewById(R.id.ivBackground);
		ivUpToTop = findViewById(R.id.ivUpToTop);
		tvMainTitle = findViewById(R.id.tvMainTitle);
		tvSubTitle = findViewById(R.id.tvSubTitle);
		tvYear = findViewById(R.id.tvYear);
		tvQuality = findViewById(R.id.tvQuality);
		tvDuration = findViewById(R.id.tvDuration);
		tvCountry = findViewById(R.id.tvCountry);
		tvGenres = findViewById(R.id.tvGenres);
		tvRating = findViewById(R.id.tvRating);
		tvLikes = findViewById(R.id.tvLikes);
		tvSynopsisTitle = findViewById(R.id.tvSynopsisTitle);
		tvDescription = findViewById(R.id.tvDescription);
		tvDirectors = findViewById(R.id.tvDirectors);
		tvActors = findViewById(R.id.tvActors);
		btnWatchNow = findViewById(R.id.btnWatchNow);
		qualityStrokeLine = findViewById(R.id.qualityStrokeLine);
		ratingStrokeLine = findViewById(R.id.ratingStrokeLine);
		durationStrokeLine = findViewById(R.id.durationStrokeLine);
		genreStrokeLine = findViewById(R.id.genreStrokeLine);
		countryStrokeLine = findViewById(R.id.countryStrokeLine);
		likesStrokeLine = findViewById(R.id.likesStrokeLine);
		setLayoutParams(new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		ImageUtils.loadGifImage(ivUpToTop, R.drawable.up_to_top);

		// Only the Watch button's up and down moves are reported. The lambda returns null in every
		// case, so it supplies no focus target itself. The listener is not null-checked here, so
		// setListener must be called before the user can move focus.
		setOnFocusSearchListener((v, direction) -> {
			if (v == btnWatchNow && direction == View.FOCUS_DOWN) {
				mListener.onFocusDown();
			} else if(v == btnWatchNow && direction == View.FOCUS_UP) {
				mListener.onFocusUp();
			}
			return null;
		});

		btnWatchNow.setOnClickListener(view -> {
			// Guards against a click before the first banner is bound (position -1), or after
			// setBanners has replaced the list with a shorter one.
			if (mBanners != null && mCurrentPos >= 0 && mCurrentPos < mBanners.size()) {
				mListener.onClickWatch(mBanners.get(mCurrentPos));
			}
		});

		btnWatchNow.setOnFocusChangeListener((view, b) -> {
			if(b && mListener != null) {
				mListener.onFocusWatch();
			}

		});

		// Gives the Watch button initial focus, so remote-control navigation starts there.
		btnWatchNow.requestFocus();
	}

	public void setBanners(List<ProgramDTO> programs) {
		this.mBanners = programs;
	}

	public void stopSwitchingBanner() {
		// Removes the pending run. mCurrentPos is kept, so a later start resumes with the
		// following banner.
		mHandler.removeCallbacks(switchBannerTask);
	}

	public void startSwitchingBanner() {
		// Nothing is scheduled for a null or empty list. Each call posts a new chain of
		// self-reposting runs, so stop any running chain before calling this again.
		if (mBanners != null && mBanners.size() > 0) {
			mHandler.post(switchBannerTask);
		}
	}

	public void setListener(IBannerView listener) {
		mListener = listener;
	}

	private Runnable switchBannerTask = new Runnable() {
		@Override
		public void run() {
			// Advances and wraps the index, then reschedules itself. With three banners the index
			// goes -1, 0, 1, 2, and then 3 wraps to 0. If the list has become empty, the task ends
			// without reposting.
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
	 * Fills the overlay from one program. Each optional text field is shown only when its value is
	 * non-empty, and most fields show or hide their separator stroke line along with them. The
	 * director, actor and synopsis-title rows are hidden on every bind.
	 */
	private void bindBanners(ProgramDTO mProgram) {
		((View) tvDirectors.getParent()).setVisibility(GONE);
		((View) tvActors.getParent()).setVisibility(GONE);
		tvSynopsisTitle.setVisibility(GONE);
		ImageUtils.loadImage(ivBackground, mProgram.getBanner());

		if(!TextUtils.isEmpty(mProgram.getTitle())) {
			tvMainTitle.setVisibility(VISIBLE);
			tvMainTitle.setText(mProgram.getTitle());
		} else {
			tvMainTitle.setVisibility(View.GONE);
		}

		if(!TextUtils.isEmpty(mProgram.getSubTitle())) {
			tvSubTitle.setVisibility(VISIBLE);
			tvSubTitle.setText(mProgram.getSubTitle());
		} else {
			tvSubTitle.setVisibility(View.GONE);
		}

		if(!TextUtils.isEmpty(mProgram.getSynopsis())) {
			tvDescription.setVisibility(VISIBLE);
			tvDescription.setText(AppUtils.limitString(mProgram.getSynopsis(), 29));
		} else {
			tvDescription.setVisibility(View.GONE);
		}

		if(!TextUtils.isEmpty(mProgram.getInformation().getFormat())) {
			qualityStrokeLine.setVisibility(View.VISIBLE);
			tvQuality.setVisibility(VISIBLE);
			tvQuality.setText(mProgram.getInformation().getFormat());
		} else {
			qualityStrokeLine.setVisibility(View.GONE);
			tvQuality.setVisibility(View.GONE);
		}

		if(!TextUtils.isEmpty(mProgram.getRunningTime())) {
			durationStrokeLine.setVisibility(View.VISIBLE);
			tvDuration.setVisibility(VISIBLE);
			tvDuration.setText(DateTimeUtils.getVideoDuration(mProgram.getRunningTime()));
		} else {
			durationStrokeLine.setVisibility(View.GONE);
			tvDuration.setVisibility(View.GONE);
		}

		if(!TextUtils.isEmpty(mProgram.getProductionCountry())) {
			countryStrokeLine.setVisibility(View.VISIBLE);
			tvCountry.setVisibility(VISIBLE);
			tvCountry.setText(mProgram.getProductionCountry());
		} else {
			countryStrokeLine.setVisibility(View.GONE);
			tvCountry.setVisibility(View.GONE);
		}

		if(!TextUtils.isEmpty(mProgram.getGenres())) {
			genreStrokeLine.setVisibility(View.VISIBLE);
			tvGenres.setVisibility(VISIBLE);
			tvGenres.setText(mProgram.getGenres());
		} else {
			tvGenres.setVisibility(View.GONE);
			genreStrokeLine.setVisibility(View.GONE);
		}

		if(!TextUtils.isEmpty(mProgram.getProductionDate())) {
			tvYear.setVisibility(VISIBLE);
			// Keeps only the first four characters of the production date, shown as the year.
			tvYear.setText(mProgram.getProductionDate().substring(0, 4));
		} else {
			tvYear.setVisibility(View.GONE);
		}

		if(!TextUtils.isEmpty(mProgram.getInformation().getParentalRating())) {
			tvRating.setText(mProgram.getInformation().getParentalRating());
			tvRating.setVisibility(VISIBLE);
			ratingStrokeLine.setVisibility(View.VISIBLE);
		} else {
			ratingStrokeLine.setVisibility(View.GONE);
			tvRating.setVisibility(View.GONE);
		}

		// Likes are always shown; concatenating with an empty string turns the number into text.
		tvLikes.setText(mProgram.getLikes() + "");

	}

	public void toggleInfo(boolean show) {
		// INVISIBLE rather than GONE keeps the hidden overlay's space in the layout. Focus goes
		// back to the Watch button whenever the overlay is shown again.
		infoArea.setVisibility(show ? VISIBLE : INVISIBLE);
		if(show) {
			btnWatchNow.requestFocus();
		}
		((View)ivUpToTop.getParent()).setVisibility(show ? VISIBLE : INVISIBLE);
	}

	public boolean isShowingFirstTime() {
		// Returns true only on the first call after construction or after setShowingFirstTime, and
		// clears the flag as it does so.
		if(mShowingFirstTime) {
			mShowingFirstTime = false;
			return true;
		}
		return false;
	}

	public void setShowingFirstTime() {
		mShowingFirstTime = true;
	}

	/**
	 * Callbacks for the host: watch clicks with the current program, Watch button focus, and
	 * up/down focus moves away from the button.
	 */
	public interface IBannerView {
		void onClickWatch(ProgramDTO program);
		void onFocusWatch();
		void onFocusUp();
		void onFocusDown();
	}
}
