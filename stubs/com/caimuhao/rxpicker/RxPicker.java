package com.caimuhao.rxpicker;

import android.app.Activity;
import android.content.Intent;

import com.caimuhao.rxpicker.bean.ImageItem;
import com.caimuhao.rxpicker.ui.RxPickerActivity;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * Stand-in for RxPicker ({@code com.caimuhao:rxpicker:1.1.5}), which the registry does not serve. Same builder:
 * {@code RxPicker.of().single(..).camera(..).limit(min, max).start(activity)} opens
 * {@link RxPickerActivity}, which picks from the device's images (MediaStore), and returns an Observable that
 * emits the chosen images once, on the main thread, then completes. Nothing is emitted when the picker is
 * closed without choosing.
 */
public class RxPicker {

    /** The settings and result channel of the picker that is open (one at a time, as in the library). */
    public static final class Request {
        public final boolean single;
        public final boolean camera;
        public final int minValue;
        public final int maxValue;
        final PublishSubject<List<ImageItem>> subject = PublishSubject.create();

        Request(boolean single, boolean camera, int minValue, int maxValue) {
            this.single = single;
            this.camera = camera;
            this.minValue = minValue;
            this.maxValue = maxValue;
        }

        /** Delivers the chosen images to the caller's Observable. */
        public void deliver(List<ImageItem> items) {
            subject.onNext(items);
            subject.onComplete();
        }
    }

    private static Request current;

    private boolean single = true;
    private boolean camera;
    private int minValue = 1;
    private int maxValue = 9;

    private RxPicker() {
    }

    public static RxPicker of() {
        return new RxPicker();
    }

    /** True: a tap returns that one image. False: several are selected and confirmed. */
    public RxPicker single(boolean single) {
        this.single = single;
        return this;
    }

    /** Whether the grid starts with a camera cell. */
    public RxPicker camera(boolean showCamera) {
        this.camera = showCamera;
        return this;
    }

    /** In multi mode: at least {@code minValue} and at most {@code maxValue} images. */
    public RxPicker limit(int minValue, int maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        return this;
    }

    public Observable<List<ImageItem>> start(Activity activity) {
        Request request = new Request(single, camera, minValue, maxValue);
        current = request;
        activity.startActivity(new Intent(activity, RxPickerActivity.class));
        return request.subject;
    }

    /** The request the picker screen serves. */
    public static Request currentRequest() {
        return current;
    }
}
