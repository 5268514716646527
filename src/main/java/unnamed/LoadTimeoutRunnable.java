/*
 * Timeout action for LoadDepart: if its loading dialog is still set, dismisses it and shows a
 * network-timeout error asking the user to retry.
 */
package unnamed;

import norvevia.exch.ui.LoadDepart;

public final class LoadTimeoutRunnable implements Runnable
  {
    final LoadDepart depart;

    public LoadTimeoutRunnable(LoadDepart depart)
    {
      this.depart = depart;
    }

    @Override
    public final void run()
    {
      if (depart.loadingDialog != null)
      {
        depart.dismissLoading();
        depart.showError("网络超时，请重新获取!");
      }
    }
  }
