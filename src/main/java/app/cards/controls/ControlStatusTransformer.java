/*
 * Turns a stream of cards into status change requests and sends each one to the service with start
 * and finish notifications. Successful results are then matched back to cards from the controls
 * stream, and failures go to resultSubscriber as a ControlError.
 */
package app.cards.controls;

import android.util.Pair;

import app.core.domain.banking.support.view.utils.Analytics;
import app.core.errors.ControlError;
import app.core.services.remote.ServiceProgressListener;
import app.core.services.remote.ServiceRequest;
import app.core.services.requests.ControlStatusRequest;
import app.login.PairCreator;

import j.o.b_2;
import j.p.e.j_2;

import java.util.List;

public class ControlStatusTransformer implements j.e_2.c_2 {
    public final ServiceProgressListener service;
    public final b_2<? super ControlError> resultSubscriber;
    public final j.e_2<List<CardItem>> controls;

    @Override
    public Object a(Object callback) {
        return ((j.e_2) callback)
                .a(j.t.a_2.b())
                .i(item -> new ControlStatusRequest(((CardItem) item).title, !((CardItem) item).selected))
                .h(item -> {
                    final ServiceRequest request = (ServiceRequest) item;
                    Analytics.getTracker().logEvent(1894);
                    return j.e_2
                            .a(request)
                            .b(j.t.a_2.d())
                            .b(() -> {
                                // onRequestStarted receives the request's operation and payload,
                                // and onRequestFinished is attached below as its counterpart.
                                service.onRequestStarted(request.operation, request.payload);
                            })
                            .b(j.m.c.a_2.a())
                            .a(j.m.c.a_2.a())
                            .a((j.o.a_2) service::onRequestFinished);
                })
                .a(j.t.a_2.b())
                .h(item -> {
                    final ServiceRequest result = (ServiceRequest) item;
                    // A failed request is reported through resultSubscriber with its operation and
                    // message, and no pair is built for it.
                    if (!result.isSuccessful()) {
                        resultSubscriber.a(new ControlError(result.operation, result.getMessage()));
                        return j.p.a.c_2.b;
                    }
                    // A successful result becomes the pair of target and message, and the target
                    // is later compared with card titles.
                    Pair pair = Pair.create(result.target, result.getMessage());
                    return new j_2<>(pair);
                })
                .a(controls, new PairCreator())
                .h(item -> {
                    final Pair pair = (Pair) item;
                    return j.e_2
                            .a((Iterable) pair.second)
                            .k(card -> ((CardItem) card).title.equals(((Pair) pair.first).first))
                            .i(control -> Pair.create(control, ((Pair) pair.first).second));
                })
                .a(j.m.c.a_2.a());
    }

    public ControlStatusTransformer(final ServiceProgressListener service,
                                     final j.e_2<List<CardItem>> controls,
                                     final b_2<? super ControlError> resultSubscriber) {
        this.service = service;
        this.controls = controls;
        this.resultSubscriber = resultSubscriber;
    }
}
