/*
 * Shows the basic-info entries of the CertificateViewModel in a ListView, using the base
 * fragment's inflate-then-setupList sequence.
 */
package app.cert;

import android.widget.ListView;

import app.binding.MeasuredListBinding;

import java.util.List;

import jp.go.fentaro.jpki.model.CertListItem;
import jp.go.fentaro.mpa.R;

/**
 * 利用者情報一覧画面のFragment
 *
 */
public class CertListFragment extends BaseBindingFragment<MeasuredListBinding>
{

    private static final String TAG2 = CertListFragment.class.getSimpleName();

    /**
     * コンストラクタ
     */
    public CertListFragment()
    {
        // This layout must inflate to a MeasuredListBinding, because getListView reads listView
        // from that type.
        super(R.layout.jpki_fragment_my_signature_cert_basic_info);
    }

    /**
     * インスタンス新規作成
     *
     * @return CertListFragment
     */
    public static CertListFragment newInstance()
    {
        return new CertListFragment();
    }

    /**
     * リストのセットアップ(CertificateViewModelから取得した区分別のリストアイテムをリストにセット)
     *
     * @param listView ListView
     */
    @Override
    protected void setupList(ListView listView)
    {
        List<CertListItem> basicInfoList = getViewModel().getBasicInfoList();
        // requireActivity throws if the fragment is not attached; it runs from onViewCreated, when
        // the fragment is attached.
        listView.setAdapter(new CertItemAdapter(requireActivity(), R.layout.cert_list_item, basicInfoList));
    }

    /**
     * List viewの取得
     *
     * @return ListView
     */
    @Override
    protected ListView getListView()
    {
        return this.getBinding().listView;
    }
}
