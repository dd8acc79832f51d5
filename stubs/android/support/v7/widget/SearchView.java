/*
 * Stand-in for the support library's SearchView: a search button that opens a query field (an
 * AutoCompleteTextView with the id search_src_text, whose drop-down lists the suggestions
 * adapter's rows). Typing calls onQueryTextChange, the IME search action calls onQueryTextSubmit
 * (and, if that returns false, sends ACTION_SEARCH to the searchable activity), and a picked
 * suggestion calls the OnSuggestionListener.
 */
package android.support.v7.widget;

import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.CursorAdapter;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SearchView extends LinearLayout {
    private final QueryField query;
    private final ImageView searchButton;
    private OnQueryTextListener queryListener;
    private OnSuggestionListener suggestionListener;
    private CursorAdapter suggestions;
    private SearchableInfo searchable;

    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        searchButton = new ImageView(context);
        searchButton.setImageResource(android.R.drawable.ic_menu_search);
        searchButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setIconified(false);
                query.requestFocus();
            }
        });
        query = new QueryField(context);
        query.setId(getResources().getIdentifier("search_src_text", "id", context.getPackageName()));
        query.setSingleLine(true);
        query.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        query.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (queryListener != null) {
                    queryListener.onQueryTextChange(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        query.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                submit();
                return true;
            }
        });
        query.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (suggestionListener != null) {
                    // The listener's boolean result is ignored and nothing is launched, unlike the
                    // support SearchView, which starts the suggestion's intent when
                    // onSuggestionClick returns false and then hides the keyboard and the
                    // drop-down.
                    suggestionListener.onSuggestionClick(position);
                }
            }
        });
        query.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (suggestionListener != null) {
                    suggestionListener.onSuggestionSelect(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        addView(searchButton);
        addView(query, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        setIconified(true);
    }

    private void submit() {
        String text = query.getText().toString();
        // An empty query is submitted too, whether from the IME action or from the field, unlike
        // the support SearchView, which ignores a query that is empty after trimming.
        if (queryListener != null && queryListener.onQueryTextSubmit(text)) {
            return;
        }
        if (searchable != null && searchable.getSearchActivity() != null) {
            getContext().startActivity(new Intent(Intent.ACTION_SEARCH)
                    .setComponent(searchable.getSearchActivity())
                    .putExtra(SearchManager.QUERY, text));
        }
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(query.getWindowToken(), 0);
    }

    public void setSearchableInfo(SearchableInfo searchable) {
        this.searchable = searchable;
    }

    /** Iconified: only the search button shows; otherwise the query field does. */
    public void setIconified(boolean iconify) {
        searchButton.setVisibility(iconify ? VISIBLE : GONE);
        query.setVisibility(iconify ? GONE : VISIBLE);
    }

    public void setQueryHint(CharSequence hint) {
        query.setHint(hint);
    }

    public void setQuery(CharSequence text, boolean submit) {
        query.setText(text);
        query.setSelection(query.length());
        if (submit && text.length() > 0) {
            submit();
        }
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        queryListener = listener;
    }

    public void setOnSuggestionListener(OnSuggestionListener listener) {
        suggestionListener = listener;
    }

    public void setSuggestionsAdapter(CursorAdapter adapter) {
        suggestions = adapter;
        query.setAdapter(adapter);
    }

    public CursorAdapter getSuggestionsAdapter() {
        return suggestions;
    }

    public interface OnQueryTextListener {
        boolean onQueryTextSubmit(String query);

        boolean onQueryTextChange(String newText);
    }

    public interface OnSuggestionListener {
        boolean onSuggestionSelect(int position);

        boolean onSuggestionClick(int position);
    }

    /** Keeps the typed text when a suggestion is picked, and honours a threshold of 0. */
    private static class QueryField extends AutoCompleteTextView {
        private int threshold = 1;

        QueryField(Context context) {
            super(context);
        }

        @Override
        public void setThreshold(int threshold) {
            super.setThreshold(threshold);
            this.threshold = threshold;
        }

        @Override
        public boolean enoughToFilter() {
            return threshold <= 0 || super.enoughToFilter();
        }

        @Override
        protected void replaceText(CharSequence text) {
        }
    }
}
