// Stand-in for the Conductor + Mosby view-state controller base class, which no registry serves.
// Written from the app's controllers: it creates the presenter, attaches and detaches the
// controller as the presenter's view with the controller's view, and creates the view state or
// replays it when the view is created again.
package com.hannesdorfmann.mosby3.conductor.viewstate;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.bluelinelabs.conductor.Controller;
import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.hannesdorfmann.mosby3.mvp.viewstate.ViewState;

public abstract class MvpViewStateController<V extends MvpView, P extends MvpPresenter<V>, VS extends ViewState<V>>
    extends Controller {

  private P presenter;
  private VS viewState;

  public MvpViewStateController() {
    this(null);
  }

  public MvpViewStateController(Bundle args) {
    super(args);
    addLifecycleListener(new LifecycleListener() {
      @Override
      public void postCreateView(@NonNull Controller controller, @NonNull View view) {
        if (presenter == null) {
          presenter = createPresenter();
        }
        presenter.attachView(getMvpView());
        if (viewState == null) {
          viewState = createViewState();
          onNewViewStateInstance();
        } else {
          viewState.apply(getMvpView(), true);
          onViewStateInstanceRestored(true);
        }
      }

      @Override
      public void preDestroyView(@NonNull Controller controller, @NonNull View view) {
        presenter.detachView();
      }

      @Override
      public void postDestroy(@NonNull Controller controller) {
        if (presenter != null) {
          presenter.destroy();
        }
      }
    });
  }

  public abstract P createPresenter();

  public abstract VS createViewState();

  public abstract void onNewViewStateInstance();

  public void onViewStateInstanceRestored(boolean instanceStateRetained) {
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public V getMvpView() {
    return (V) this;
  }

  public P getPresenter() {
    return presenter;
  }

  public void setPresenter(P presenter) {
    this.presenter = presenter;
  }

  public VS getViewState() {
    return viewState;
  }

  public void setViewState(VS viewState) {
    this.viewState = viewState;
  }
}
