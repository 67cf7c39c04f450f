/*
 * Shows the billing menu: five cards that each open a separate activity, for adding a license,
 * renewing, the statement, payments or invoices. onCreateView inflates the layout, finds the cards
 * and gives each one a click listener that starts its activity with a plain Intent; no extras are
 * passed and no result is awaited. Apart from the cards, the fragment holds only an optional
 * interaction listener, which onButtonPressed uses.
 */
package app.georadius.geoth.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import app.georadius.artpowerlink.R;
import app.georadius.geoth.activity.AddLicenseActivity;
import app.georadius.geoth.activity.InvoicesActivity;
import app.georadius.geoth.activity.PaymentsActivity;
import app.georadius.geoth.activity.RenewLicenseActivity;
import app.georadius.geoth.activity.StatementActivity;

public class BillingFragment extends Fragment {

    /**
     * onButtonPressed calls this listener only when it is non-null.
     */
    private OnFragmentInteractionListener mListener;

    /**
     * One card for each billing screen; each is bound in onCreateView and opens its own activity.
     */
    CardView addLicenseCardView, renewCardView, statementCardView, invocesCardView, paymentCardView;

    /**
     * The framework needs this no-argument constructor to recreate the fragment.
     */
    public BillingFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.activity_billings, container, false);

        addLicenseCardView = view.findViewById(R.id.addLicenseCardView);
        renewCardView = view.findViewById(R.id.renewCardView);
        statementCardView = view.findViewById(R.id.statementCardView);
        invocesCardView = view.findViewById(R.id.invocesCardView);
        paymentCardView = view.findViewById(R.id.paymentCardView);

        // Each listener builds an Intent with no extras from the host activity to its target and
        // starts it on every tap.
        addLicenseCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), AddLicenseActivity.class);
                startActivity(intent);
            }
        });

        renewCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), RenewLicenseActivity.class);
                startActivity(intent);
            }
        });

        statementCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), StatementActivity.class);
                startActivity(intent);
            }
        });

        paymentCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), PaymentsActivity.class);
                startActivity(intent);
            }
        });

        invocesCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), InvoicesActivity.class);
                startActivity(intent);
            }
        });

        return view;
    }

    /**
     * Forwards the uri only when a listener is set.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        // Only calls through to the superclass and does not take the context as the listener, so
        // mListener keeps its current value.
        super.onAttach(context);
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
