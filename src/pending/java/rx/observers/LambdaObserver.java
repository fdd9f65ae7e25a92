/*
 * Turns four lambdas into a SingleObserver that is also its own disposable. The inherited
 * reference holds either the upstream Model or the DISPOSED marker. onSubscribe stores the
 * upstream once, and the signal methods call their lambdas only while the slot is not disposed.
 * onComplete and onError set the marker before running their lambda, so later signals are dropped.
 * Errors that arrive after that, or that a lambda throws, go to RxPlugins.onError.
 */
package rx.observers;

import reactive.SingleObserver;

import io.reactivex.exceptions.CompositeException;

import java.util.concurrent.atomic.AtomicReference;

import app.util.functional.Action;
import app.util.functional.ValueConsumer;
import reactive.disposables.Model;
import reactive.exceptions.Exceptions;
import reactive.internal.disposables.DisposableHelper;
import reactive.plugins.RxPlugins;

public final class LambdaObserver<T> extends AtomicReference<Model>
    implements SingleObserver<T>, Model {
  private static final long serialVersionUID = -7251123623727029452L;

  final ValueConsumer<? super Model> onSubscribeAction;
  final ValueConsumer<? super Throwable> onErrorAction;
  final Action onCompleteAction;
  final ValueConsumer<? super T> onNextAction;

  public LambdaObserver(ValueConsumer<? super T> onNextAction,
              ValueConsumer<? super Throwable> onErrorAction,
              Action onCompleteAction,
              ValueConsumer<? super Model> onSubscribeAction) {
    this.onSubscribeAction = onSubscribeAction;
    this.onErrorAction = onErrorAction;
    this.onCompleteAction = onCompleteAction;
    this.onNextAction = onNextAction;
  }

  @Override
  public void onSubscribe(Model model) {
    // setOnce rejects a second upstream, and the subscribe lambda then does not run.
    if (DisposableHelper.setOnce(this, model)) {
      try {
        // Receives this observer rather than the upstream, so the lambda can dispose through it.
        onSubscribeAction.accept(this);
      } catch (Throwable ex) {
        Exceptions.throwIfFatal(ex);
        // The upstream is disposed directly and the slot is left alone, so onError still finds the
        // observer live and runs onErrorAction.
        model.dispose();
        onError(ex);
      }
    }
  }

  @Override
  public void onSuccess(T t) {
    if (!isDisposed()) {
      try {
        // onSuccess does not mark the observer done, so onComplete can still follow.
        onNextAction.accept(t);
      } catch (Throwable e) {
        Exceptions.throwIfFatal(e);
        get().dispose();
        onError(e);
      }
    }
  }

  @Override
  public void dispose() {
    DisposableHelper.dispose(this);
  }

  @Override
  public boolean isDisposed() {
    return get() == DisposableHelper.DISPOSED;
  }

  @Override
  public void onComplete() {
    if (!isDisposed()) {
      lazySet(DisposableHelper.DISPOSED);
      try {
        onCompleteAction.run();
      } catch (Throwable e) {
        Exceptions.throwIfFatal(e);
        RxPlugins.onError(e);
      }
    }
  }

  @Override
  public void onError(Throwable t) {
    if (!isDisposed()) {
      lazySet(DisposableHelper.DISPOSED);
      try {
        onErrorAction.accept(t);
      } catch (Throwable e) {
        Exceptions.throwIfFatal(e);
        // Keeps both the original error and the lambda's failure.
        RxPlugins.onError(new CompositeException(t, e));
      }
    } else {
      RxPlugins.onError(t);
    }
  }
}
