/*
 * Looks up the views of one money-movement row once, so the adapter can refill them on reuse. It
 * also applies color styling from string-resource mappings through ViewStyler and
 * StringResources.instance.
 */
package app.ui.transactions;

import android.view.View;
import android.widget.TextView;

import com.dortevik.DH21377.R;

import app.core.resources.StringResources;
import common.ui.view.style.ViewStyler;

public class MoneyMovementViewHolder {
    public final TextView date, positiveAmount,
            positiveLabel, negativeAmount, negativeLabel;
    public final View movementView, graphView, graphContentView;

    public MoneyMovementViewHolder(View containerView) {
        int mappingId;
        date = (TextView) containerView.findViewById(R.id.date);
        mappingId = R.string.alias_transactionsplus_timespancolor_txt;
        // Each styleAndFind call receives the view returned by the previous call together with the
        // next id, so the calls form a chain and must keep this order.
        positiveAmount = (TextView) ViewStyler.styleAndFind(StringResources.instance, mappingId, date, containerView, R.id.positive_amount);
        mappingId = R.string.alias_global_moneyincolor_txt;
        positiveLabel = (TextView) ViewStyler.styleAndFind(StringResources.instance, mappingId, positiveAmount, containerView, R.id.positive_label);
        mappingId = R.string.alias_transactionsplus_moneyinlabelcolor_txt;
        negativeAmount = (TextView) ViewStyler.styleAndFind(StringResources.instance, mappingId, positiveLabel, containerView, R.id.negative_amount);
        mappingId = R.string.alias_global_moneyoutcolor_txt;
        negativeLabel = (TextView) ViewStyler.styleAndFind(StringResources.instance, mappingId, negativeAmount, containerView, R.id.negative_label);
        mappingId = R.string.alias_transactionsplus_moneyoutlabelcolor_txt;
        movementView = ViewStyler.styleAndFind(StringResources.instance, mappingId, negativeLabel, containerView, R.id.money_movement);
        mappingId = R.string.alias_global_moneyoutcolor_txt;
        // movementView and graphView, found inside it, get the same mapping id; graphContentView,
        // found inside the graph, gets a different one.
        ViewStyler.style(StringResources.instance, mappingId, movementView);
        graphView = movementView.findViewById(R.id.money_movement_graph);
        ViewStyler.style(StringResources.instance, mappingId, graphView);
        graphContentView = graphView.findViewById(R.id.money_movement_graph_content);
        mappingId = R.string.alias_global_moneyincolor_txt;
        ViewStyler.style(StringResources.instance, mappingId, graphContentView);
    }
}
