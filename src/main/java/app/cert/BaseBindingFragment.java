/*
 * Inflates a data-bound layout for a fragment, then prepares a ListView taken from it, leaving the
 * choice of list and adapter to subclasses. onCreateView inflates the layout given to the
 * constructor and keeps the binding. onViewCreated then asks getListView for the list, clears its
 * divider drawable, sets the gap height and calls setupList. The CertificateViewModel is fetched
 * lazily from the parent fragment's scope and cached.
 */
package app.cert;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.viewmodel.CertificateViewModel;
import jp.go.fentaro.mpa.R;

/**
 * 各フラグメントで継承される共通基底(論理ベース)のFragment
 *
 * @param <BINDING> データバインディング
 */
abstract class BaseBindingFragment<BINDING extends ViewDataBinding> extends Fragment
{

    private static final String TAG = BaseBindingFragment.class.getSimpleName();

    /** データバインディング */
    private BINDING binding;

    /** レイアウトID */
    private final int layoutId;

    /** ビューモデル */
    private CertificateViewModel viewModel;

    /**
     * コンストラクタ
     *
     * @param layoutId
     */
    BaseBindingFragment(int layoutId)
    {
        // Subclasses pass a layout whose binding class matches BINDING, because the inflated
        // binding is used as that type when a subclass reads its fields.
        this.layoutId = layoutId;
    }

    private int getLayoutId()
    {
        return this.layoutId;
    }

    /**
     * リストのセットアップ
     *
     * @param listView ListView
     */
    protected abstract void setupList(ListView listView);

    /**
     * Null until onCreateView has run.
     */
    public BINDING getBinding()
    {
        return this.binding;
    }

    /**
     * Fragmentのlifecycle method :
     * Fragmentと関連するすべてのView階層が生成された後に呼び出される
     * リストのセットアップ
     *
     * @param v
     * @param savedInstanceState
     */
    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState)
    {
        ListView listView = this.getListView();
        // setDivider resets the divider height from the drawable, which is zero for null, so the
        // height has to be set after this call.
        listView.setDivider(null);
        listView.setDividerHeight(this.getContext().getResources().getDimensionPixelSize(R.dimen.cert_list_divider_height));
        this.setupList(listView);
    }

    /**
     * List viewの取得
     *
     * @return ListView
     */
    protected abstract ListView getListView();

    /**
     * ビューモデル取得
     *
     * @return CertificateViewModel
     */
    protected CertificateViewModel getViewModel()
    {
        // Scoped to the parent fragment, so child fragments under the same parent get the same
        // CertificateViewModel instance.
        if (this.viewModel == null) {
            Fragment parentFragment = this.getParentFragment();
            if (parentFragment == null) {
                // Reached when this fragment is not nested inside another fragment.
                throw new IllegalStateException("Cannot get parent fragment");
            } else {
                this.viewModel = new ViewModelProvider(parentFragment).get(CertificateViewModel.class);
                return this.viewModel;
            }
        } else {
            return this.viewModel;
        }
    }

    /**
     * Fragmentのlifecycle method :
     * Fragmentのクラスに対するviewが生成される.
     * ビューバインディングの実装
     * Inflateメソッドを使ってビューバインディングクラスのインスタンスを生成すると、Viewに対する各種プロパティの取得・操作が可能
     *
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return View
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        this.binding = DataBindingUtil.inflate(inflater, this.getLayoutId(), container, false);
        return this.binding.getRoot();
    }
}
