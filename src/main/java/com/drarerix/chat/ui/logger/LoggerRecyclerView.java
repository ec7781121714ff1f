/*
 * Shows a vertical list of log entries, each row painted with a background chosen by its level and
 * filled with the entry's message text. The three constructors share init, which keeps the
 * inflater, attaches the single LogAdapter and sets up the layout manager and spacing decoration.
 * The adapter and holder read the outer view's logEntries list and inflater, so rows reflect
 * whatever that list holds when the adapter binds.
 */
package com.drarerix.chat.ui.logger;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drarerix.chat.R;
import com.drarerix.chat.config.RecyclerViewBugLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class LoggerRecyclerView extends RecyclerView {

    private LayoutInflater inflater;
    private LogAdapter logAdapter = new LogAdapter();
    private ItemOffsetDecoration itemOffsetDecoration = new ItemOffsetDecoration();
    private List<LogEntry> logEntries = new ArrayList<>();
    private int itemOffset = 0;

    public LoggerRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public LoggerRecyclerView(Context context, AttributeSet attr) {
        super(context, attr);
        init(context);
    }

    public LoggerRecyclerView(Context context, AttributeSet attr, int defaultStyle) {
        super(context, attr, defaultStyle);
        init(context);
    }

    /**
     * Resolves the dimension resource to pixels for the current screen density; the cast drops any
     * fraction, so 7.6 px becomes 7.
     */
    private int getItemOffset(Context context) {
        return (int) context.getResources().getDimension(R.dimen.log_item_offset);
    }

    private void init(Context context) {

        // Set before anything else, since onCreateViewHolder inflates every row with this
        // inflater.
        inflater = LayoutInflater.from(context);
        setAdapter(logAdapter);
        setLayout(context);

    }

    private void setLayout(Context context) {

        LinearLayoutManager manager = new RecyclerViewBugLayoutManager(context);
        manager.setOrientation(RecyclerView.VERTICAL);
        setLayoutManager(manager);
        // The decoration reads itemOffset each time the list lays out, not when it is added, so
        // assigning the offset on the next line still takes effect.
        addItemDecoration(itemOffsetDecoration);
        itemOffset = getItemOffset(context);

    }

    /**
     * Narrows the return type so callers get LogAdapter without a cast; it is the same instance
     * passed to setAdapter in init.
     */
    @Override
    public LogAdapter getAdapter() {
        return logAdapter;
    }

    public class LogAdapter extends RecyclerView.Adapter<LogViewHolder> {

        @Override
        public LogViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.log_item_layout, parent, false);
            return new LogViewHolder(view);
        }

        @Override
        public void onBindViewHolder(LogViewHolder holder, int position) {
            // Adapter positions map one to one onto logEntries, whose size is also the item count.
            holder.bind(logEntries.get(position));
        }

        @Override
        public int getItemCount() {
            return logEntries.size();
        }
    }


    private class LogViewHolder extends RecyclerView.ViewHolder {

        LinearLayout background;
        TextView messageText;

        LogViewHolder(View itemView) {
            super(itemView);
            background = itemView.findViewById(R.id.log_back);
            messageText = itemView.findViewById(R.id.log_text);
        }

        void bind(LogEntry entry) {

            // Each LogLevel value maps to its own drawable, so the -1 start value is replaced for
            // every non-null level.
            int backResource = -1;
            switch ( entry.level ) {
                case INFO: backResource = R.drawable.log_back_info; break;
                case WARN: backResource = R.drawable.log_back_warn; break;
                case ERROR: backResource = R.drawable.log_back_error; break;
            }
            background.setBackgroundResource(backResource);
            messageText.setText(entry.message);

        }



    }

    public static class LogEntry {
        LogLevel level;
        String message;
    }

    private enum LogLevel {
        ERROR, WARN, INFO;
    }

    private class ItemOffsetDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Top and bottom both get the offset, so adjacent rows sit twice itemOffset apart
            // while the first and last rows get a single offset at the list edges; with an offset
            // of 4 px, rows are 8 px apart.
            outRect.top = itemOffset;
            outRect.bottom = itemOffset;
        }
    }

}
