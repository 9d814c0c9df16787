/*
 * Binds the chat history screen. bind fetches the toolbar, the delete-all icon and the sessions
 * list. The private constructor stores them, aliases the list as chatHistoryRecyclerView and the
 * icon as chatDeleteBtn, and finds the progress bar and the empty-state layout from the root
 * itself. The list and the icon can each be reached under two names.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

import com.example.safevpn.R;

/** Binding of res/layout/fragment_chat_history.xml. */
public final class FragmentChatHistoryBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final Toolbar toolbar;
    /**
     * Fetched from the chatHistoryDeleteAll id; chatDeleteBtn below is the same view.
     */
    public final ImageView actionButton;
    public final RecyclerView sessionsRecyclerView;
    /** The same list and delete button under the names the state collector uses. */
    public final RecyclerView chatHistoryRecyclerView;
    public final ImageView chatDeleteBtn;
    /**
     * Comes from the chatHistoryProgress id, not from an id named progressBar.
     */
    public final ProgressBar progressBar;
    public final LinearLayout emptyChatHistoryLayout;

    /**
     * The constructor is private, so bind is the only entry point. The root it receives must hold
     * the chatHistoryProgress and emptyChatHistoryLayout views as well as the three views passed
     * in.
     */
    private FragmentChatHistoryBinding(ConstraintLayout rootView, Toolbar toolbar, ImageView actionButton, RecyclerView sessionsRecyclerView) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.actionButton = actionButton;
        this.sessionsRecyclerView = sessionsRecyclerView;
        this.chatHistoryRecyclerView = sessionsRecyclerView;
        this.chatDeleteBtn = actionButton;
        this.progressBar = RequiredViews.find(rootView, R.id.chatHistoryProgress);
        this.emptyChatHistoryLayout = RequiredViews.find(rootView, R.id.emptyChatHistoryLayout);
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static FragmentChatHistoryBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentChatHistoryBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_chat_history, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentChatHistoryBinding bind(View root) {
        return new FragmentChatHistoryBinding((ConstraintLayout) root,
                RequiredViews.find(root, R.id.chatHistoryToolbar),
                RequiredViews.find(root, R.id.chatHistoryDeleteAll),
                RequiredViews.find(root, R.id.sessionsRecyclerView));
    }
}
