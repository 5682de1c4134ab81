/*
 * Wraps a TextView in an Observable that emits the whole current text after each change. Text
 * already in the view is not emitted on subscribe. Each subscriber adds its own TextWatcher, which
 * is removed again when that subscription is disposed.
 */
package com.jalrolix.vietteltvandroid.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import io.reactivex.Observable;

/**
 * The text of a TextView as it changes, as a stream of strings.
 */
public class RxSearchObservable {
    public static Observable<String> fromTextView(TextView textView) {
        return Observable.create(emitter -> {
            TextWatcher watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // s holds the full text, not only the change: typing "a" then "b" emits "a"
                    // and then "ab".
                    emitter.onNext(s.toString());
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            };
            textView.addTextChangedListener(watcher);
            emitter.setCancellable(() -> textView.removeTextChangedListener(watcher));
        });
    }
}
