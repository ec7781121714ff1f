/*
 * Container fragment that pages between ChatPeopleFragment and ChatPlaceFragment in a ViewPager
 * and keeps a custom TabLayoutView in step with it. Page swipes update the selected tab; tab
 * callbacks select a page or open MyWantActivity. A popup holds a type row. Tapping that row shows
 * an OptionDialog of appoint types, puts the choice into the popup label, dismisses the popup and
 * sends the type's index to the people page through OnAppointSelectedListener. onCreateView sets
 * these pieces up in a fixed order: fragments, listener, popup, then adapter.
 */
package com.drarerix.chat.ui.fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drarerix.chat.R;
import com.drarerix.chat.ui.activity.MyWantActivity;
import com.drarerix.chat.ui.activity.ReleaseDateActivity;
import com.drarerix.chat.ui.adapter.FragmentListPagerAdapter;
import com.drarerix.chat.ui.app.ChatApplication;
import com.drarerix.chat.ui.dialog.option.OptionDialog;
import com.drarerix.chat.utils.AppUtils;
import com.drarerix.chat.utils.SpUtils;
import com.drarerix.chat.widget.TabLayoutView;

import java.util.ArrayList;
import java.util.List;

public class NavAppointFragment extends Fragment implements ViewPager.OnPageChangeListener, TabLayoutView.OnItemClickListener, TabLayoutView.OnChatPeopleClickListener, TabLayoutView.OnChatPlaceClickListener {


    @BindView(R.id.lltabar)
    LinearLayout lltabar;

    @BindView(R.id.viewPager)
    ViewPager viewPager;

    @BindView(R.id.tablayout)
    TabLayoutView tablayout;

    @BindView(R.id.ivEditMarry)
    ImageView ivEditMarry;

    /**
     * The order decides page indexes: 0 is the people page and 1 is the place page. selectPage and
     * onPageSelected both rely on that numbering.
     */
    private List<Fragment> fragments;

    /**
     * Created once with the fragment, so the same instance is both page 0 and the selection
     * listener.
     */
    private ChatPeopleFragment peopleFragment = new ChatPeopleFragment();

    private OnAppointSelectedListener listener;

    private PopupWindow popupWindow;
    private TextView typeNameView;

    private void bindListener() {
        // This assignment only compiles because ChatPeopleFragment implements
        // OnAppointSelectedListener.
        listener = peopleFragment;
    }

    public static NavAppointFragment newInstance() {
        NavAppointFragment fragment = new NavAppointFragment();
        Bundle args = new Bundle();
        // Attaches an empty Bundle; no arguments are read back anywhere in this class.
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void selectPage(int index) {
        // When the page actually changes, setCurrentItem fires onPageSelected, which sets the tab
        // back; the tab and the page therefore agree whether the change starts from a tap or a
        // swipe.
        viewPager.setCurrentItem(index);
    }


    /**
     * Uses typeNameView and popupWindow, which only initPopupWindow assigns. Calling this earlier
     * throws a NullPointerException.
     */
    public void showOptionDialog(List<String> options) {
        OptionDialog dialog = new OptionDialog(getActivity());
        dialog.setItems(options, 800);
        dialog.setOnOptionSelectListener(new OptionDialog.OnOptionSelectListener() {
            @Override
            public void onOptionSelect(String option) {
                // The label is written first and then read back for getMarryTypeIndex. The index
                // therefore always matches the text shown.
                typeNameView.setText(option);
                popupWindow.dismiss();
                // Stays null until bindListener runs; in that case the label and popup still
                // update, but no index is sent.
                if (listener != null) {
                    listener.onAppointSelected(AppUtils.getMarryTypeIndex(typeNameView.getText().toString()));
                }
            }
        });
        dialog.create().show();
    }


    @Override
    public void openMyWant() {
        startActivity(new Intent(getContext(), MyWantActivity.class));
    }

    /**
     * Adds pages in index order; initAdapter reads this list, so it has to run first.
     */
    public void initFragments() {
        fragments = new ArrayList<>();
        fragments.add(peopleFragment);
        fragments.add(new ChatPlaceFragment());
    }

    /**
     * Receives the index that AppUtils.getMarryTypeIndex computes from the selected type label.
     */
    public interface OnAppointSelectedListener {
        void onAppointSelected(int index);
    }

    public void initPopupWindow() {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.popwindow_appoint_layout, null);

        // The popup spans the full width and is only as tall as its content.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xcc000000));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(false);
        popupWindow.setTouchable(true);
        popupWindow.setAnimationStyle(R.style.Animation_Popwindow);
        popupWindow.update();

        LinearLayout llType = contentView.findViewById(R.id.llType);
        // The label lives inside the popup's own content view, not in the fragment layout, and
        // showOptionDialog writes the chosen option into it.
        typeNameView = contentView.findViewById(R.id.tvTypeName);

        llType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The choices come from AppUtils.getAppointTypes each time the row is tapped.
                showOptionDialog(AppUtils.getAppointTypes());
            }
        });

        // 监听关闭事件
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Passes 1.0f to AppUtils.setBackgroundAlpha every time the popup closes, whatever
                // way it was dismissed.
                AppUtils.setBackgroundAlpha(1.0f, getContext());
            }
        });

    }

    public void initAdapter() {
        // Wraps the fragments list built in initFragments and uses the child fragment manager,
        // because these pages live inside this fragment.
        FragmentListPagerAdapter fragmentPagerAdapter = new FragmentListPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(fragmentPagerAdapter);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_navigation_appoint, container, false);
        ButterKnife.bind(this, view);
        // Registers page, item and both chat tab listeners before any paging happens, so the first
        // selection is reported to the tab bar.
        viewPager.addOnPageChangeListener(this);
        tablayout.setOnItemClickListener(this);
        tablayout.setOnChatPlaceClickListener(this);
        tablayout.setOnChatPeopleClickListener(this);
        // Order matters: bindListener reads peopleFragment, initPopupWindow creates the views that
        // showOptionDialog needs, and initAdapter needs the fragments list.
        initFragments();
        bindListener();
        initPopupWindow();
        initAdapter();
        ivEditMarry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), ReleaseDateActivity.class);
                startActivity(intent);
            }
        });
        if (SpUtils.getBoolean(ChatApplication.getInstance(), "isvipsuccess", false))
            initAdapter();
        return view;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Moves the tab highlight to the page shown after a swipe or a setCurrentItem call.
        tablayout.setSelectItem(position);
    }

}
