/*
 * A composite row for a product pack: a name, either a buy-now button or a price-and-period line,
 * a description and, for non-clickable packs, registration and expiry dates. setPack drives
 * everything from a ProductDTO and calls setBought first, so the bought flag that later branches
 * read is current. Bought packs show the price line built by setPackInfo plus an auto-renew
 * status, and unbought packs show descriptive text. Selection is forwarded to the name, button and
 * price line so their selected-state styling follows the row.
 */
package com.jalrolix.vietteltvandroid.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrolix.vietteltvandroid.R;
import com.jalrolix.vietteltvandroid.pojo.dto.ProductDTO;
import com.jalrolix.vietteltvandroid.pojo.dto.RentalPeriodDTO;
import com.jalrolix.vietteltvandroid.utils.AppUtils;
import com.jalrolix.vietteltvandroid.utils.DateTimeUtils;

@SuppressWarnings("ResourceAsColor")
public class PackView extends LinearLayout {
  private TextView mTvName;
  private View mInfoArea;
  private View mBtnBuyNow;
  private TextView mTvPackInfo;
  private TextView mTvDescription;
  private TextView mTvRegistered, mTvExpired;
  /**
   * Only setBought writes this flag; setDescription and setPack read it to decide what the
   * description shows.
   */
  private boolean mIsBought;

  public PackView(Context context) {
    super(context);
    initView(context, null);
  }

  public PackView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    initView(context, attrs);
  }

  public PackView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView(context, attrs);
  }

  @Override public void setSelected(boolean selected) {
    super.setSelected(selected);

    mTvName.setSelected(selected);
    mBtnBuyNow.setSelected(selected);
    mTvPackInfo.setSelected(selected);
  }

  /**
   * The buy-now button and the price line never show together: exactly one of them is visible.
   */
  public void setBought(boolean isBought) {
    this.mIsBought = isBought;
    if (isBought) {
      mBtnBuyNow.setVisibility(GONE);
      mTvPackInfo.setVisibility(VISIBLE);
    } else {
      mBtnBuyNow.setVisibility(VISIBLE);
      mTvPackInfo.setVisibility(GONE);
    }
  }

  /**
   * Calls are ignored for bought packs, whose description setPack fills with the auto-renew
   * status.
   */
  public void setDescription(String des) {
    if (!mIsBought) {
      mTvDescription.setText(des);
    }
  }

  public void setName(String name) {
    mTvName.setText(name);
  }

  public void setPack(ProductDTO pack, boolean isPackClickable) {
    setBought(pack.isBought());
    mTvName.setText(pack.getName());

    if (mIsBought) {
      setPackInfo(pack, pack.getPurchaseInformation().getPrice(),
          pack.getPurchaseInformation().getRentedPeriod());
      // Auto-renewing packs get a prompt to cancel renewal; otherwise the text says renewal was
      // cancelled, shown in a different color.
      if (pack.isAutoRenew()) {
        mTvDescription.setTextColor(ContextCompat.getColor(getContext(), R.color.balance_color));
        mTvDescription.setText(R.string.press_ok_cancel_renew);
      } else {
        mTvDescription.setTextColor(
            ContextCompat.getColor(getContext(), R.color.cancel_auto_renew_color));
        mTvDescription.setText(R.string.auto_renew_cancelled);
      }
    } else {
      mTvDescription.setTextColor(
          ContextCompat.getColor(getContext(), R.color.text_account_menu_normal));
      // The text falls back to the short description and then to the name when the fuller field is
      // null or empty.
      if (isPackClickable) {
        if (!TextUtils.isEmpty(pack.getDescription())) {
          mTvDescription.setText(pack.getDescription());
        } else if (!TextUtils.isEmpty(pack.getShortDescription())) {
          mTvDescription.setText(pack.getShortDescription());
        } else {
          mTvDescription.setText(pack.getName());
        }
      } else {
        if (!TextUtils.isEmpty(pack.getDescription())) {
          mTvDescription.setText(pack.getDescription());
        } else if (!TextUtils.isEmpty(pack.getShortDescription())) {
          mTvDescription.setText(pack.getShortDescription());
        } else {
          mTvDescription.setText(pack.getName());
        }
      }
    }

    // Non-clickable packs also show purchase dates and replace the description with the
    // viewing-period state, overriding the text and color set above. Purchase information must
    // therefore be present even for unbought packs.
    if (!isPackClickable) {
      mTvRegistered.setVisibility(VISIBLE);
      mTvExpired.setVisibility(VISIBLE);
      mTvRegistered.setText("Ngày đăng ký: " + DateTimeUtils.getDateFromUTC(
          pack.getPurchaseInformation().getStartDate(), "dd/MM/yyyy HH:mm"));
      // Only single packs get expiry text; for other packs the expiry view is made visible with
      // whatever text it already held.
      if (pack.isSingle()) {
        mTvExpired.setText("Ngày hết hạn: " + DateTimeUtils.getDateFromUTC(
            pack.getPurchaseInformation().getEndDate(), "dd/MM/yyyy HH:mm"));
      }
      mTvDescription.setTextColor(ContextCompat.getColor(getContext(),
          pack.getPurchaseInformation().isExpired() ? R.color.cancel_auto_renew_color
              : R.color.text_account_menu_normal));
      mTvDescription.setText(pack.getPurchaseInformation().isExpired() ? "Hết thời hạn xem"
          : "Còn thời hạn xem");
    }
  }

  /**
   * The display is the formatted price, then " VNĐ / ", then the period text. When the price is 0
   * or less, it is instead the first rental period's own display, which needs a non-empty rental
   * period list.
   */
  public void setPackInfo(ProductDTO pack, double price, long period) {
    String periodText = DateTimeUtils.getPeriodDisplay(period);
    String display;
    if (price > 0) {
      display = AppUtils.formatPrice(price) + " VNĐ / " + periodText;
    } else {
      display = pack.getRentalPeriods().get(0).getDisplay();
    }

    Spannable spannable = new SpannableString(display);
    // Example: for "100.000 VNĐ / 30 ngày", "VN" is at 8, so the price span is [0,7) = "100.000".
    // The period start is 13, the space after the slash, and the unit word is at 17, so the period
    // span is [13,16) = " 30".
    int pricePrefixIndex = display.indexOf("VN");
    int periodPrefixIndex = pricePrefixIndex + 5;
    int periodPostfixIndex = display.indexOf("ngày");
    // The day, hour and month unit words are tried in turn. The display must contain one of them
    // and "VN", otherwise a span end goes negative and setSpan throws.
    if (periodPostfixIndex < 0) {
      periodPostfixIndex = display.indexOf("giờ");
    }

    if (periodPostfixIndex < 0) {
      periodPostfixIndex = display.indexOf("tháng");
    }

    // The price and period numbers each get bold text, the normal menu color and 1.3 times the
    // size; the currency and slash between them stay unstyled.
    spannable.setSpan(new StyleSpan(Typeface.BOLD), 0, pricePrefixIndex - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    spannable.setSpan(new ForegroundColorSpan(
        ContextCompat.getColor(getContext(), R.color.text_account_menu_normal)), 0, pricePrefixIndex - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

    spannable.setSpan(new RelativeSizeSpan(1.3f), 0, pricePrefixIndex - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

    spannable.setSpan(new StyleSpan(Typeface.BOLD), periodPrefixIndex, periodPostfixIndex - 1,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    spannable.setSpan(
        new ForegroundColorSpan(
            ContextCompat.getColor(getContext(), R.color.text_account_menu_normal)),
        periodPrefixIndex, periodPostfixIndex - 1,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

    spannable.setSpan(new RelativeSizeSpan(1.3f), periodPrefixIndex, periodPostfixIndex - 1,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    mTvPackInfo.setText(spannable);
  }

  private void initView(Context context, AttributeSet attr) {
    inflate(context, R.layout.pack_view, this);
    findViews();
  }

  private void findViews() {
    mTvName = (TextView) findViewById(R.id.tvName);
    mInfoArea = findViewById(R.id.infoArea);
    mBtnBuyNow = findViewById(R.id.btnBuyNow);
    mTvPackInfo = (TextView) findViewById(R.id.tvPackInfo);
    mTvDescription = (TextView) findViewById(R.id.tvDescription);
    mTvRegistered = (TextView) findViewById(R.id.tvRegistered);
    mTvExpired = (TextView) findViewById(R.id.tvExpired);
  }
}
