/*
 * Coroutine body that takes one chat response state and copies it into the owning view model's
 * chatState flow, logging which state arrived. create binds the received state to a fresh instance
 * and invoke runs that instance at once, so each emission is handled by its own copy.
 */
package app.overlay;

import chatstate.ChatAIError;
import chatstate.ChatAILoading;
import chatstate.ChatAISuccess;
import chatstate.ChatResponseState;
import chatstate.ChatResponseStateIdle;
import kotlin.NoWhenBranchMatchedException;

import kotlinx.coroutines.flow.MutableStateFlow;

import android.util.Log;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class AiResponse extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * The received ChatResponseState, set by create before invokeSuspend reads it.
     */
    public Object state;

    public final ChatAIViewModel owner;

    public AiResponse(ChatAIViewModel chatAIViewModel, Continuation continuation) {
        super(2, continuation);
        this.owner = chatAIViewModel;
    }

    @Override
    public final Continuation create(Object object, Continuation continuation) {
        AiResponse response = new AiResponse(this.owner, continuation);
        response.state = object;
        return response;
    }

    @Override
    public final Object invoke(Object chatResponseState, Object continuation) {
        return ((AiResponse)this.create(chatResponseState, (Continuation)continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        ChatResponseState response = (ChatResponseState)this.state;
        // Rethrows if the coroutine resumed with a failure, before any state is written.
        ResultKt.throwOnFailure(value);
        ChatAIViewModel owner = this.owner;
        MutableStateFlow chatState;
        Object current;
        // each branch mirrors the received state into the view model's chat state
        if (response instanceof ChatResponseStateIdle) {
            Log.d(owner.tag, "getAIResponse: Idle");
            // Compare-and-set retry: each pass re-reads the flow and the loop ends only when the
            // write succeeds against the value just read.
            do {
                chatState = owner.chatState;
                current = chatState.getValue();
            } while (!chatState.compareAndSet(current, ChatResponseStateIdle.INSTANCE));
        } else if (response instanceof ChatAILoading) {
            Log.d(owner.tag, "getAIResponse: Loading");
            do {
                chatState = owner.chatState;
                current = chatState.getValue();
            } while (!chatState.compareAndSet(current, ChatAILoading.INSTANCE));
        } else if (response instanceof ChatAISuccess) {
            // Success and error are rebuilt as new objects with the same message, while idle and
            // loading reuse their shared instances.
            ChatAISuccess success = (ChatAISuccess)response;
            Log.d(owner.tag, "getAIResponse: " + success.message);
            do {
                chatState = owner.chatState;
                current = chatState.getValue();
            } while (!chatState.compareAndSet(current, new ChatAISuccess(success.message)));
        } else {
            // Any other ChatResponseState subtype throws NoWhenBranchMatchedException rather than
            // being skipped.
            if (!(response instanceof ChatAIError)) {
                throw new NoWhenBranchMatchedException();
            }
            ChatAIError error = (ChatAIError)response;
            Log.d(owner.tag, "getAIResponse: ".concat(error.message));
            do {
                chatState = owner.chatState;
                current = chatState.getValue();
            } while (!chatState.compareAndSet(current, new ChatAIError(error.message)));
        }
        // Returns Unit; apart from logging, the flow update is the only effect.
        return Unit.INSTANCE;
    }
}
