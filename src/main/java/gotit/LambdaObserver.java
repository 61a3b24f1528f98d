/*
 * Forwards subscription, item, error and completion events to four supplied callbacks, keeping the
 * upstream Disposable in its own atomic reference. Storing DisposableHelper.DISPOSED there marks
 * the terminal state, after which items and completion are ignored and errors go to ErrorReporter.
 * A failure thrown by the subscribe or item callback disposes the upstream and is rerouted through
 * handleError.
 */
package gotit;

import io.reactivex.exceptions.CompositeException;

import java.util.concurrent.atomic.AtomicReference;

/**
 * An observer that forwards events to functional callbacks.
 *
 * @param <T> the value type
 */
public final class LambdaObserver<T> extends AtomicReference<Disposable> implements Observer<T>, Disposable, LambdaConsumerIntrospection {
   public static final long serialVersionUID = -7251123623727029452L;
   public final Action onCompleteAction;
   public final Consumer<? super Throwable> onErrorAction;
   public final Consumer<? super T> onNextAction;
   public final Consumer<? super Disposable> onSubscribeAction;

   @Override
   public void handleSubscribe(Disposable disposable) {
      // Only the first Disposable is accepted, and the subscribe callback is given this observer,
      // itself a Disposable.
      if(DisposableHelper.setOnce(this, disposable)) {
         try {
            this.onSubscribeAction.accept(this);
         } catch (Throwable error) {
            ErrorUtils.throwIfFatal(error);
            disposable.dispose();
            this.handleError(error);
         }
      }

   }

   @Override
   public void handleComplete() {
      if(!this.isDisposed()) {
         // The terminal mark is set before the callback runs, so events arriving during or after
         // it are dropped.
         this.lazySet(DisposableHelper.DISPOSED);

         try {
            this.onCompleteAction.run();
         } catch (Throwable error) {
            ErrorUtils.throwIfFatal(error);
            // No downstream remains after completion, so a failing completion callback is reported
            // globally.
            ErrorReporter.onError(error);
         }
      }

   }

   @Override
   public void dispose() {
      DisposableHelper.dispose(this);
   }

   public LambdaObserver(Consumer<? super T> onNextAction, Consumer<? super Throwable> onErrorAction, Action onCompleteAction, Consumer<? super Disposable> onSubscribeAction) {
      this.onNextAction = onNextAction;
      this.onErrorAction = onErrorAction;
      this.onCompleteAction = onCompleteAction;
      this.onSubscribeAction = onSubscribeAction;
   }

   @Override
   public boolean isDisposed() {
      return this.get() == DisposableHelper.DISPOSED;
   }

   @Override
   public void handleNext(T value) {
      if(!this.isDisposed()) {
         try {
            this.onNextAction.accept(value);
         } catch (Throwable error) {
            ErrorUtils.throwIfFatal(error);
            ((Disposable)this.get()).dispose();
            this.handleError(error);
         }
      }

   }

   @Override
   public void handleError(Throwable throwable) {
      if(!isDisposed()) {
         lazySet(DisposableHelper.DISPOSED);
         try {
            onErrorAction.accept(throwable);
         } catch (Throwable e) {
            ErrorUtils.throwIfFatal(e);
            // If the error callback itself throws, both errors are reported together as one
            // CompositeException.
            ErrorReporter.onError(new CompositeException(throwable, e));
         }
      } else {
         ErrorReporter.onError(throwable);
      }
   }
}
