/*
 * Lets the user rename or delete one genre record. The five-argument constructor stores the genre,
 * the list of all genres and two callbacks. onCreate shows the genre's display name in the title
 * and the edit field, then wires the delete and update buttons. Delete asks for confirmation,
 * removes the row through the session's genre DAO, calls onDeleteClick and closes. Update refuses
 * an empty name or one already used in genreInfos; otherwise it renames the genre in place, saves
 * it, calls onRenameClick and closes.
 */
package com.selnolia.poster.dialog;

import android.content.Context;
import android.os.Bundle;

import app.database.DatabaseManager;
import app.ui.detail.EditDeleteDialogBinding;

import com.selnolia.poster.scrap.aggregation.GenreInfo;
import com.selnolia.poster.scrap.theater.HomeTheater;
import com.selnolia.poster.tool.PosterUtils;

import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;
import java.util.List;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

public final class GenresEditDialog extends BaseDialog {
    /**
     * Created in onCreate; it is null before then, so no code may read it earlier.
     */
    private EditDeleteDialogBinding binding;

    /**
     * The record being edited; a rename changes this same object rather than a copy.
     */
    private GenreInfo genreInfo;

    /**
     * Used only to check for duplicate names. If it includes the edited genre, submitting its
     * unchanged name matches that entry and is refused like any other duplicate.
     */
    private List<? extends GenreInfo> genreInfos;

    private Function1<? super GenreInfo, Unit> onDeleteClick;

    private Function1<? super GenreInfo, Unit> onRenameClick;

    /**
     * Leaves genreInfo, genreInfos and both callbacks unset, so onCreate throws on its first read
     * of genreInfo unless the other constructor was used.
     */
    public GenresEditDialog(final Context context, final int themeResId) {
        super(context, themeResId);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public GenresEditDialog(final Context context, final GenreInfo genreInfo, final List<? extends GenreInfo> genreInfos, final Function1<? super GenreInfo, Unit> onDeleteClick, final Function1<? super GenreInfo, Unit> onRenameClick) {
        // Delegates with a fixed theme resource id.
        this(context, 2131820725);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(genreInfo, "genreInfo");
        Intrinsics.checkNotNullParameter(genreInfos, "genreInfos");
        Intrinsics.checkNotNullParameter(onDeleteClick, "onDeleteClick");
        Intrinsics.checkNotNullParameter(onRenameClick, "onRenameClick");
        this.genreInfo = genreInfo;
        this.onDeleteClick = onDeleteClick;
        this.onRenameClick = onRenameClick;
        this.genreInfos = genreInfos;
    }

    /**
     * Returns the stored name, except that when language is exactly "zh" or "zh-CN", "War &
     * Politics" and "Sci-Fi & Fantasy" are replaced by fixed labels. The checks are exact and
     * case-sensitive, so "zh-TW" or "zh_CN" get the stored name. Each branch throws if genreInfo
     * was never set.
     */
    private final String getName(final String language) {
        String name;
        if (!Intrinsics.areEqual(language, "zh") && !Intrinsics.areEqual(language, "zh-CN")) {
            GenreInfo genreInfo;
            if (this.genreInfo == null) {
                Intrinsics.throwUninitializedPropertyAccessException("genreInfo");
                genreInfo = null;
            }
            else {
                genreInfo = this.genreInfo;
            }
            name = genreInfo.getName();
            Intrinsics.checkNotNullExpressionValue(name, "{\n            genreInfo.name\n        }");
        }
        else {
            GenreInfo genreInfo2;
            if (this.genreInfo == null) {
                Intrinsics.throwUninitializedPropertyAccessException("genreInfo");
                genreInfo2 = null;
            }
            else {
                genreInfo2 = this.genreInfo;
            }
            GenreInfo genreInfo5;
            if (genreInfo2.getName().equals("War & Politics")) {
                name = "\u6218\u4e89\u4e0e\u653f\u6cbb";
            }
            else {
                if (this.genreInfo == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("genreInfo");
                    genreInfo5 = null;
                }
                else {
                    genreInfo5 = this.genreInfo;
                }
                if (genreInfo5.getName().equals("Sci-Fi & Fantasy")) {
                    name = "\u79d1\u5e7b\u4e0e\u5947\u5e7b";
                }
                else {
                    GenreInfo genreInfo6;
                    if (this.genreInfo == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("genreInfo");
                        genreInfo6 = null;
                    }
                    else {
                        genreInfo6 = this.genreInfo;
                    }
                    name = genreInfo6.getName();
                }
            }
            Intrinsics.checkNotNullExpressionValue(name, "{\n            if (genreI\u2026e\n            }\n        }");
        }
        return name;
    }

    /**
     * Applies the same two substitutions to any name, reading the language from the theater config
     * itself. Example: with language "zh", getLabel("War & Politics") returns the fixed label and
     * getLabel("Drama") returns "Drama".
     */
    private String getLabel(final String name) {
        final String language = HomeTheater.getTheater().getConfig().getLanguage();
        if (Intrinsics.areEqual(language, "zh") || Intrinsics.areEqual(language, "zh-CN")) {
            if (name.equals("War & Politics")) {
                return "\u6218\u4e89\u4e0e\u653f\u6cbb";
            }
            if (name.equals("Sci-Fi & Fantasy")) {
                return "\u79d1\u5e7b\u4e0e\u5947\u5e7b";
            }
        }
        return name;
    }

    @Override
    protected void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        EditDeleteDialogBinding binding = EditDeleteDialogBinding.inflate(this.getLayoutInflater());
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(layoutInflater)");
        this.binding = binding;
        EditDeleteDialogBinding binding2 = this.binding;
        if (binding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding2 = null;
        }
        this.setContentView(binding2.getRoot());
        EditDeleteDialogBinding binding3 = this.binding;
        // Computed once and reused for the title, the edit text and the cursor position.
        final String displayName = getName(HomeTheater.getTheater().getConfig().getLanguage());
        if (binding3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding3 = null;
        }
        binding3.etName.setText(displayName);
        if (binding3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding3 = null;
        }
        binding3.title.setText(displayName);

        if (binding3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding3 = null;
        }
        // Puts the cursor after the last character so typing appends to the current name.
        binding3.etName.setSelection(displayName.length());
        if (binding3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding3 = null;
        }
        final GenresEditDialog dialog = this;
        // Nothing is deleted until the confirmation dialog's left button is pressed; closing it
        // any other way leaves this dialog open and the record intact.
        binding3.tvDelete.setOnClickListener(view -> {
            new ConformDialog(dialog.getContext()).setTip(2131756052).setMessage(2131755206).setLeftClickListener(view2 -> {
                // The row is deleted before the callback runs, so the callback receives a genre
                // that is no longer stored.
                DatabaseManager.getSession().getGenreInfoDao().delete(dialog.genreInfo);
                Function1<? super GenreInfo, Unit> onDeleteClick1;
                if ((onDeleteClick1 = dialog.onDeleteClick) == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("onDeleteClick");
                    onDeleteClick1 = null;
                }
                onDeleteClick1.invoke(dialog.genreInfo);
                dialog.dismiss();
            }).show();
            return;
        });
        if (binding3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding3 = null;
        }
        binding3.tvUpdate.setOnClickListener(view -> {
            String et;
            String key;
            GenreInfo existing;
            // Empty text returns silently. Whitespace-only text is not empty and goes on to the
            // duplicate check.
            if ((et= dialog.binding.etName.getText().toString()).length() == 0) {
                return;
            }
            // Linear search that stops at the first entry whose stored name or displayed label
            // equals the entered text exactly, case included. existing ends as null when nothing matches.
            final Iterator<? extends GenreInfo> iterator = dialog.genreInfos.iterator();
            do {
                final boolean hasNext = iterator.hasNext();
                if (!hasNext) {
                    existing = null;
                    break;
                }
                existing = iterator.next();
                key = existing.getName();
                Intrinsics.checkNotNullExpressionValue(key, "name");
                dialog.getName(key);
            } while (!key.equals(et) && !dialog.getLabel(key).equals(et));
            final GenreInfo genreInfo = existing;
            // A match shows a toast and leaves the dialog open, so the user can edit the name
            // again.
            if (genreInfo != null) {
                PosterUtils.toast(dialog.getContext(), 2131755404);
                return;
            }
            // The name is changed in memory first, and update then writes that same object back
            // through the DAO.
            dialog.genreInfo.setName(et);
            DatabaseManager.getSession().getGenreInfoDao().update(dialog.genreInfo);
            Function1<? super GenreInfo, Unit> onRenameClick1;
            if ((onRenameClick1 = dialog.onRenameClick) == null) {
                Intrinsics.throwUninitializedPropertyAccessException("onRenameClick");
                onRenameClick1 = null;
            }
            GenreInfo genreInfo2 = dialog.genreInfo;
            if (genreInfo2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("genreInfo");
                genreInfo2 = null;
            }
            onRenameClick1.invoke(genreInfo2);
            dialog.dismiss();
        });
    }
}
