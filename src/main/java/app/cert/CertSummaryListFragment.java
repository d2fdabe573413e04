/*
 * Shows the detail-info entries of the CertificateViewModel in a ListView through the same base
 * fragment flow as CertListFragment. It differs only in layout, binding type and list source.
 */
package app.cert;

import android.widget.ListView;

import app.binding.JpkiFragmentMySignatureCertDetailInfoBinding;

import java.util.List;

import jp.go.fentaro.jpki.model.CertListItem;
import jp.go.fentaro.mpa.R;

/**
 * 詳細情報画面一覧のFragment
 *
 */
public class CertSummaryListFragment extends BaseBindingFragment<JpkiFragmentMySignatureCertDetailInfoBinding>
{

    private static final String TAG3 = CertSummaryListFragment.class.getSimpleName();

    /**
     * コンストラクタ
     */
    public CertSummaryListFragment()
    {
        // The layout must inflate to JpkiFragmentMySignatureCertDetailInfoBinding, whose listView
        // field getListView returns.
        super(R.layout.jpki_fragment_my_signature_cert_detail_info);
    }

    /**
     * インスタンス新規作成
     *
     * @return CertSummaryListFragment
     */
    public static CertSummaryListFragment newInstance()
    {
        return new CertSummaryListFragment();
    }

    /**
     * リストのセットアップ(CertificateViewModelから取得した区分別のリストアイテムをリストにセット)
     *
     * @param listView ListView
     */
    @Override
    protected void setupList(ListView listView)
    {
        // The list comes from the CertificateViewModel scoped to the parent fragment, so it is the
        // same model any sibling child fragment reads.
        List<CertListItem> basicInfoList = getViewModel().getDetailInfoList();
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
