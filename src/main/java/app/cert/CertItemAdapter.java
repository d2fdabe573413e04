/*
 * Shows a list of CertListItem entries in a ListView, with one extra header row placed before
 * them. getView returns the header layout at position 0. Every other position gets an item layout
 * whose title and content texts come from the item at position minus one, with paddings reapplied
 * from dimension resources each time. Two view types keep recycled header and item views apart.
 */
package app.cert;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import jp.go.fentaro.jpki.model.CertListItem;
import jp.go.fentaro.mpa.R;
import jp.go.fentaro.mpa.domain.usecase.ApplicationState;

/**
 * 利用者情報一覧を表示するアダプター
 *
 */
public class CertItemAdapter extends ArrayAdapter<CertListItem>
{

    /**
     * Obtained from the context passed to the constructor, and used for both the header and item
     * layouts.
     */
    private final LayoutInflater inflater;
    /**
     * The item layout must contain this id, since findViewById returns null otherwise.
     */
    private void styleTitle(View itemView) {
        TextView title = itemView.findViewById(R.id.cert_item_title);
        padTitle(title);
    }

    private void styleContent(View itemView) {
        TextView content = itemView.findViewById(R.id.cert_item_content);
        padContent(content);
    }

    /**
     * Reuses convertView whenever present; header and item views are kept apart in recycling
     * by the view types the adapter declares.
     */
    private View inflateIfNeeded(View convertView, ViewGroup parent, int layoutRes) {
        if (convertView == null) {
            convertView = this.inflater.inflate(layoutRes, parent, false);
        }
        return convertView;
    }

    /**
     * getDimensionPixelSize rounds to whole pixels; for example, 8dp at density 2.625 gives 21.
     */
    private int getPixelSize(Context context, int dimenRes) {
        return context.getResources().getDimensionPixelSize(dimenRes);
    }

    /**
     * コンストラクタ
     *
     * @param c            Context
     * @param itemRes      行のレイアウトID
     * @param list         利用者情報一覧を表示する、区分別(アイテム別)のリスト
     */
    public CertItemAdapter(Context c, int itemRes, List<CertListItem> list)
    {
        super(c, itemRes, list);
        this.inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * 先頭のヘッダー行を含めた件数
     */
    @Override
    public int getCount()
    {
        // With three items the count is 4: row 0 is the header, and rows 1 to 3 show items 0 to 2.
        // An empty list still yields one header row.
        return super.getCount() + 1;
    }

    @Override
    public int getViewTypeCount()
    {
        // Must stay equal to the number of distinct values getItemViewType returns, here 0 and 1.
        return 2;
    }

    @Override
    public int getItemViewType(int position)
    {
        return position == 0 ? 0 : 1;
    }

    /**
     * ListViewの行の要素View
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // The header view gets no data bound to it.
        if (position == 0) {
            return inflateHeaderView(convertView, parent);
        }

        // Shifts past the header row, so position 1 reads element 0.
        CertListItem item = getItem(position - 1);
        View view = inflateItemView(convertView, parent);
        // Padding is set on every bind and overrides any padding from the layout, so recycled rows
        // look the same as new ones.
        styleTitle(view);
        styleContent(view);
        ((TextView) view.findViewById(R.id.cert_item_title)).setText(item.getContentName());
        ((TextView) view.findViewById(R.id.cert_item_content)).setText(item.getContent());
        return view;
    }

    private View inflateItemView(View convertView, ViewGroup parent) {
        return inflateIfNeeded(convertView, parent, R.layout.cert_list_item);
    }

    private View inflateHeaderView(View convertView, ViewGroup parent) {
        return inflateIfNeeded(convertView, parent, R.layout.cert_list_header);
    }

    private void setPaddingFromDimens(TextView textView, int leftRes, int topRes, int rightRes, int bottomRes) {
        // Dimensions are read through the context from ApplicationState.getAppContext, not through
        // the adapter's own context.
        Context context = ApplicationState.getAppContext();
        textView.setPadding(
                getPixelSize(context, leftRes),
                getPixelSize(context, topRes),
                getPixelSize(context, rightRes),
                getPixelSize(context, bottomRes));
    }

    private void padTitle(TextView targetView) {
        setPaddingFromDimens(targetView,
                R.dimen.cert_item_title_padding_start,
                R.dimen.cert_item_title_padding_top,
                R.dimen.cert_item_title_padding_end,
                R.dimen.cert_item_title_padding_bottom);
    }

    private void padContent(TextView targetView) {
        setPaddingFromDimens(targetView,
                R.dimen.cert_item_content_padding_start,
                R.dimen.cert_item_content_padding_top,
                R.dimen.cert_item_content_padding_end,
                R.dimen.cert_item_content_padding_bottom);
    }
}
