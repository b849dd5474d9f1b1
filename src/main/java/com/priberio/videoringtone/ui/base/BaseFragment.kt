/*
 * Fragment base that inflates the subclass's layout, hands the root to initViews, and forwards
 * every IBaseView call to the hosting BaseActivity. The host is captured in onAttach only when it
 * is a BaseActivity; otherwise mActivity stays null and these calls do nothing.
 */
package com.priberio.videoringtone.ui.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

abstract class BaseFragment : Fragment(), IBaseView {
    abstract fun getLayoutId(): Int
    abstract fun initViews(v: View)
    fun getView(v: View): View {
        return v
    }

    override fun showError(errorMessage: String) {
        if (mActivity != null) {
            mActivity!!.showError(errorMessage)
        }
    }

    override fun showError(errorId: Int) {
        if (mActivity != null) {
            mActivity!!.showError(errorId)
        }
    }

    private var mActivity: BaseActivity? = null
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is BaseActivity) {
            mActivity = context
        }
    }

    /**
     * Inflated with attachToRoot false, so the fragment manager attaches the returned view, and
     * initViews runs before that.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(getLayoutId(), container, false)
        initViews(view)
        return getView(view)
    }

    override fun showLoading(status: String) {
        if (mActivity != null) {
            mActivity!!.showLoading(status)
        }
    }

    override fun hideLoading() {
        if (mActivity != null) {
            mActivity!!.hideLoading()
        }
    }
}
