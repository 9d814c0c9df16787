/*
 * Binds the AI chat screen. bind fetches twelve views by id and hands them to the private
 * constructor, which also sets two aliases: progressBar for loader and messageInput for
 * searchField. The getters add more names for the same objects: getPromptInput, getMessageInput
 * and getInputField all return the search field, getMicButton returns the mic icon, and
 * getSendIcon returns the send button. Only getListeningText is not stored; it searches the root
 * on each call.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

import com.example.safevpn.R;

/** Binding of res/layout/fragment_chat_ai.xml; the input also goes by promptInput and messageInput, the mic by micButton. */
public final class FragmentChatAiBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    /**
     * This field is filled from the chatToolbar id, and clear below from clearSearch; for these
     * two fields the names and the ids differ.
     */
    public final Toolbar toolbar;
    public final ConstraintLayout userMainLayout;
    public final TextView tvDescription;
    public final RecyclerView rvSuggestions;
    public final RecyclerView chatRv;
    public final ProgressBar loader;
    /** The same progress bar under the name the stored-history collector uses. */
    public final ProgressBar progressBar;
    public final ConstraintLayout listeningAudioCl;
    public final AppCompatEditText searchField;
    /** The input under the name EditorActionListener reads. */
    public final AppCompatEditText messageInput;
    public final ImageView clear;
    public final ImageView micIv;
    public final ConstraintLayout sendLayout;
    public final ImageView sendButton;

    /**
     * The constructor is private, so bind is the only way to build this binding. Every instance
     * therefore has its aliases pointing at the same views as their sources.
     */
    private FragmentChatAiBinding(ConstraintLayout rootView, Toolbar toolbar, ConstraintLayout userMainLayout, TextView tvDescription, RecyclerView rvSuggestions, RecyclerView chatRv, ProgressBar loader, ConstraintLayout listeningAudioCl, AppCompatEditText searchField, ImageView clear, ImageView micIv, ConstraintLayout sendLayout, ImageView sendButton) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.userMainLayout = userMainLayout;
        this.tvDescription = tvDescription;
        this.rvSuggestions = rvSuggestions;
        this.chatRv = chatRv;
        this.loader = loader;
        this.progressBar = loader;
        this.listeningAudioCl = listeningAudioCl;
        this.searchField = searchField;
        this.messageInput = searchField;
        this.clear = clear;
        this.micIv = micIv;
        this.sendLayout = sendLayout;
        this.sendButton = sendButton;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Not cached: each call runs findViewById on the root, which returns null when no view has the
     * listeningText id.
     */
    public TextView getListeningText() {
        return getRoot().findViewById(R.id.listeningText);
    }

    public AppCompatEditText getPromptInput() {
        return searchField;
    }

    public AppCompatEditText getMessageInput() {
        return searchField;
    }

    public ImageView getMicButton() {
        return micIv;
    }

    public AppCompatEditText getInputField() {
        return searchField;
    }

    public ImageView getSendIcon() {
        return sendButton;
    }

    public static FragmentChatAiBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentChatAiBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_chat_ai, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The root must be a ConstraintLayout. The argument order must match the constructor, since
     * each lookup takes its view type from the parameter it fills.
     */
    public static FragmentChatAiBinding bind(View root) {
        return new FragmentChatAiBinding((ConstraintLayout) root,
                RequiredViews.find(root, R.id.chatToolbar),
                RequiredViews.find(root, R.id.userMainLayout),
                RequiredViews.find(root, R.id.tvDescription),
                RequiredViews.find(root, R.id.rvSuggestions),
                RequiredViews.find(root, R.id.chatRv),
                RequiredViews.find(root, R.id.loader),
                RequiredViews.find(root, R.id.listeningAudioCl),
                RequiredViews.find(root, R.id.searchField),
                RequiredViews.find(root, R.id.clearSearch),
                RequiredViews.find(root, R.id.micIv),
                RequiredViews.find(root, R.id.sendLayout),
                RequiredViews.find(root, R.id.sendButton));
    }
}
