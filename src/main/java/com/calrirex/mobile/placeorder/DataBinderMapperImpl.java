/*
 * Maps Android layout resource ids and view tags to the binding classes for nineteen layouts, for
 * use by the data binding library. Each layout has two keys: its R.layout id, which
 * INTERNAL_LAYOUT_ID_LOOKUP turns into a local number from 1 to 19, and a tag string such as
 * "layout/layout_margin_0", which TagLayoutIds turns back into the R.layout id. getDataBinder
 * first converts the layout id to its local number, then checks the view's tag against the one
 * string expected for that layout before it builds the binding. Layouts not listed here yield null
 * or 0, and collectDependencies names three further mappers.
 */
package com.calrirex.mobile.placeorder;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import databinding.AddBasketDialogBindingImpl;
import databinding.AddBasketGroupDialogBindingImpl;
import databinding.FragmentBasketListBindingImpl;
import databinding.FragmentOrderResultBindingImpl;
import databinding.FragmentPlaceOrderBindingImpl;
import databinding.FragmentSaveExecutedBasketOrdersBindingImpl;
import databinding.LayoutAdvancedOptionsBindingImpl;
import databinding.LayoutBuyQuantityBindingImpl;
import databinding.LayoutConvertToMtfDialogBindingImpl;
import databinding.LayoutHoldingsViewBindingImpl;
import databinding.LayoutMarginBindingImpl;
import databinding.LayoutNudgeMessageBindingImpl;
import databinding.LayoutOrderDateBindingImpl;
import databinding.LayoutOrderDetailsBindingImpl;
import databinding.LayoutOrderInputBindingImpl;
import databinding.LayoutOrderSpinnerBindingImpl;
import databinding.LayoutPlaceorderPreviewScripBindingImpl;
import databinding.LayoutQtyCounterBindingImpl;
import databinding.LayoutSpreadBuySellBindingImpl;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Local numbers used only as switch labels in getDataBinder. They start at 1 because
     * SparseIntArray.get returns 0 for a missing key, so 0 must stay free to mean an unknown
     * layout. Each value must equal the literal stored for the same layout in
     * INTERNAL_LAYOUT_ID_LOOKUP.
     */
    private static final int LAYOUT_ADDBASKETDIALOG = 1;
    private static final int LAYOUT_ADDBASKETGROUPDIALOG = 2;
    private static final int LAYOUT_FRAGMENTBASKETLIST = 3;
    private static final int LAYOUT_FRAGMENTORDERRESULT = 4;
    private static final int LAYOUT_FRAGMENTPLACEORDER = 5;
    private static final int LAYOUT_FRAGMENTSAVEEXECUTEDBASKETORDERS = 6;
    private static final int LAYOUT_LAYOUTADVANCEDOPTIONS = 7;
    private static final int LAYOUT_LAYOUTBUYQUANTITY = 8;
    private static final int LAYOUT_LAYOUTCONVERTTOMTFDIALOG = 9;
    private static final int LAYOUT_LAYOUTHOLDINGSVIEW = 10;
    private static final int LAYOUT_LAYOUTMARGIN = 11;
    private static final int LAYOUT_LAYOUTNUDGEMESSAGE = 12;
    private static final int LAYOUT_LAYOUTORDERDATE = 13;
    private static final int LAYOUT_LAYOUTORDERDETAILS = 14;
    private static final int LAYOUT_LAYOUTORDERINPUT = 15;
    private static final int LAYOUT_LAYOUTORDERSPINNER = 16;
    private static final int LAYOUT_LAYOUTPLACEORDERPREVIEWSCRIP = 17;
    private static final int LAYOUT_LAYOUTQTYCOUNTER = 18;
    private static final int LAYOUT_LAYOUTSPREADBUYSELL = 19;
    /**
     * Key is the R.layout id, value the local number. The argument 19 is only the initial
     * capacity. The map is filled once in the static block below, which runs after this
     * initializer because static initializers run in textual order, and it is only read
     * afterwards.
     */
    public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(19);
    static {
        // The puts use literals rather than the LAYOUT_ constants. Adding or renumbering a layout
        // therefore means changing the constant, this entry, the switch case and the TagLayoutIds
        // entry together. A mismatch sends a layout to the wrong case, whose tag check then
        // throws.
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.add_basket_dialog, 1);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.add_basket_group_dialog, 2);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_basket_list, 3);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_order_result, 4);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_place_order, 5);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_save_executed_basket_orders, 6);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_advanced_options, 7);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_buy_quantity, 8);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_convert_to_mtf_dialog, 9);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_holdings_view, 10);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_margin, 11);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_nudge_message, 12);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_order_date, 13);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_order_details, 14);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_order_input, 15);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_order_spinner, 16);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_placeorder_preview_scrip, 17);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_qty_counter, 18);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_spread_buy_sell, 19);
    }

    /**
     * Returns a new list holding three new mapper instances on every call: the library's base
     * adapters mapper and those of two other packages. They are the mappers left to handle ids
     * that this class answers with null or 0.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.calrirex.groupiex.DataBinderMapperImpl());
        result.add(new com.calrirex.mobile.coreui.DataBinderMapperImpl());
        return result;
    }

    /**
     * Builds the binding for a single root view. The path is layout id to local number, then the
     * tag check, then the matching BindingImpl constructor. For example, R.layout.layout_margin
     * looks up 11 and selects the LAYOUT_LAYOUTMARGIN case. With the tag "layout/layout_margin_0"
     * it returns a new LayoutMarginBindingImpl, while the same id with the tag
     * "layout/layout_margin" throws IllegalArgumentException.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // An id not in the table gives 0, which skips the whole block and falls through to return
        // null.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if(localizedLayoutId > 0) {
            // The tag is read only after the id is known to belong here, so this method never
            // requires a tag on views of layouts it does not list.
            final Object tag = view.getTag();
            if(tag == null) {
                // A known layout whose root view has no tag cannot be matched to a binding, so
                // this fails with a RuntimeException rather than returning null.
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                // Each case compares with String.equals called on the constant, which is false for
                // a non-String tag. Any tag that is not exactly this string therefore reaches the
                // throw below.
                case  LAYOUT_ADDBASKETDIALOG: {
                    if ("layout/add_basket_dialog_0".equals(tag)) {
                        return new AddBasketDialogBindingImpl(component, view);
                    }
                    // Reaching here means the layout id matched but the tag did not. The message
                    // includes the received tag through string concatenation, which uses its
                    // toString.
                    throw new IllegalArgumentException("The tag for add_basket_dialog is invalid. Received: " + tag);
                }
                case  LAYOUT_ADDBASKETGROUPDIALOG: {
                    if ("layout/add_basket_group_dialog_0".equals(tag)) {
                        return new AddBasketGroupDialogBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for add_basket_group_dialog is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTBASKETLIST: {
                    if ("layout/fragment_basket_list_0".equals(tag)) {
                        return new FragmentBasketListBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_basket_list is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTORDERRESULT: {
                    if ("layout/fragment_order_result_0".equals(tag)) {
                        return new FragmentOrderResultBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_order_result is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTPLACEORDER: {
                    if ("layout/fragment_place_order_0".equals(tag)) {
                        return new FragmentPlaceOrderBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_place_order is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTSAVEEXECUTEDBASKETORDERS: {
                    if ("layout/fragment_save_executed_basket_orders_0".equals(tag)) {
                        return new FragmentSaveExecutedBasketOrdersBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_save_executed_basket_orders is invalid. Received: " + tag);
                }
                case  LAYOUT_LAYOUTADVANCEDOPTIONS: {
                    if ("layout/layout_advanced_options_0".equals(tag)) {
                        return new LayoutAdvancedOptionsBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_advanced_options is invalid. Received: " + tag);
                }
                case  LAYOUT_LAYOUTBUYQUANTITY: {
                    if ("layout/layout_buy_quantity_0".equals(tag)) {
                        return new LayoutBuyQuantityBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_buy_quantity is invalid. Received: " + tag);
                }
                case  LAYOUT_LAYOUTCONVERTTOMTFDIALOG: {
                    if ("layout/layout_convert_to_mtf_dialog_0".equals(tag)) {
                        return new LayoutConvertToMtfDialogBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_convert_to_mtf_dialog is invalid. Received: " + tag);
                }
                case  LAYOUT_LAYOUTHOLDINGSVIEW: {
                    if ("layout/layout_holdings_view_0".equals(tag)) {
                        return new LayoutHoldingsViewBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_holdings_view is invalid. Received: " + tag);
                }
                case  LAYOUT_LAYOUTMARGIN: {
                    if ("layout/layout_margin_0".equals(tag)) {
                        return new LayoutMarginBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_margin is invalid. Received: " + tag);
                }
                case  LAYOUT_LAYOUTNUDGEMESSAGE: {
                    if ("layout/layout_nudge_message_0".equals(tag)) {
                        return new LayoutNudgeMessageBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_nudge_message is invalid. Received: " + tag);
                }
                case  LAYOUT_LAYOUTORDERDATE: {
                    if ("layout/layout_order_date_0".equals(tag)) {
                        return new LayoutOrderDateBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_order_date is invalid. Received: " + tag);
                }
                case  LAYOUT_LAYOUTORDERDETAILS: {
                    if ("layout/layout_order_details_0".equals(tag)) {
                        return new LayoutOrderDetailsBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_order_details is invalid. Received: " + tag);
                }
                case  LAYOUT_LAYOUTORDERINPUT: {
                    if ("layout/layout_order_input_0".equals(tag)) {
                        return new LayoutOrderInputBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_order_input is invalid. Received: " + tag);
                }
                case  LAYOUT_LAYOUTORDERSPINNER: {
                    if ("layout/layout_order_spinner_0".equals(tag)) {
                        return new LayoutOrderSpinnerBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_order_spinner is invalid. Received: " + tag);
                }
                case  LAYOUT_LAYOUTPLACEORDERPREVIEWSCRIP: {
                    if ("layout/layout_placeorder_preview_scrip_0".equals(tag)) {
                        return new LayoutPlaceorderPreviewScripBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_placeorder_preview_scrip is invalid. Received: " + tag);
                }
                case  LAYOUT_LAYOUTQTYCOUNTER: {
                    if ("layout/layout_qty_counter_0".equals(tag)) {
                        return new LayoutQtyCounterBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_qty_counter is invalid. Received: " + tag);
                }
                case  LAYOUT_LAYOUTSPREADBUYSELL: {
                    if ("layout/layout_spread_buy_sell_0".equals(tag)) {
                        return new LayoutSpreadBuySellBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_spread_buy_sell is invalid. Received: " + tag);
                }
            }
        }
        // Reached only for unknown layout ids. The switch covers every value 1 to 19 stored in the
        // lookup, and each case either returns or throws, so a known id never gets here.
        return null;
    }

    /**
     * Variant for a layout whose content is several root views. A null or empty array returns null
     * at once. For a known layout it requires a tag on the first view and throws if that tag is
     * missing. Otherwise it returns null, the same as for unknown layouts, since no case here
     * builds a binding from an array.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if(localizedLayoutId > 0) {
            // Only views[0] is checked; tags on the other views are not read.
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    /**
     * Gives no name for a binding variable id. Null leaves the name to the dependency mappers.
     */
    @Override
    public String convertBrIdToString(int localId) {
        return null;
    }

    /**
     * Reverse lookup from a view tag to its R.layout id. A null tag and any tag not in
     * TagLayoutIds both give 0, the same value that means an unknown layout elsewhere in this
     * class. For example, "layout/layout_qty_counter_0" returns R.layout.layout_qty_counter.
     */
    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = TagLayoutIds.tagIds.get(tag);
        // The null check comes before unboxing, because returning a null Integer as an int would
        // throw NullPointerException.
        return tmpVal == null ? 0 : tmpVal;
    }

    /**
     * Keeping the tag-to-id map in a nested class means it is built when this class is first
     * initialized, for example on the first getLayoutId call with a non-null tag, and not when the
     * outer class loads.
     */
    public static class TagLayoutIds {
        /**
         * Its keys must be the same strings getDataBinder compares against, and its values the
         * same R.layout ids used as keys in INTERNAL_LAYOUT_ID_LOOKUP, so that each layout
         * round-trips from tag to id to local number. The map is public and mutable, but within
         * this class it is written only by the static block.
         */
        public static final HashMap<String, Integer> tagIds = new HashMap<String, Integer>(19);
        static {
            tagIds.put("layout/add_basket_dialog_0", R.layout.add_basket_dialog);
            tagIds.put("layout/add_basket_group_dialog_0", R.layout.add_basket_group_dialog);
            tagIds.put("layout/fragment_basket_list_0", R.layout.fragment_basket_list);
            tagIds.put("layout/fragment_order_result_0", R.layout.fragment_order_result);
            tagIds.put("layout/fragment_place_order_0", R.layout.fragment_place_order);
            tagIds.put("layout/fragment_save_executed_basket_orders_0", R.layout.fragment_save_executed_basket_orders);
            tagIds.put("layout/layout_advanced_options_0", R.layout.layout_advanced_options);
            tagIds.put("layout/layout_buy_quantity_0", R.layout.layout_buy_quantity);
            tagIds.put("layout/layout_convert_to_mtf_dialog_0", R.layout.layout_convert_to_mtf_dialog);
            tagIds.put("layout/layout_holdings_view_0", R.layout.layout_holdings_view);
            tagIds.put("layout/layout_margin_0", R.layout.layout_margin);
            tagIds.put("layout/layout_nudge_message_0", R.layout.layout_nudge_message);
            tagIds.put("layout/layout_order_date_0", R.layout.layout_order_date);
            tagIds.put("layout/layout_order_details_0", R.layout.layout_order_details);
            tagIds.put("layout/layout_order_input_0", R.layout.layout_order_input);
            tagIds.put("layout/layout_order_spinner_0", R.layout.layout_order_spinner);
            tagIds.put("layout/layout_placeorder_preview_scrip_0", R.layout.layout_placeorder_preview_scrip);
            tagIds.put("layout/layout_qty_counter_0", R.layout.layout_qty_counter);
            tagIds.put("layout/layout_spread_buy_sell_0", R.layout.layout_spread_buy_sell);
        }
    }
}
