/*
 * Maps GuestStarInfo objects to rows of the GUEST_STAR_INFO SQLite table through greenDAO's
 * AbstractDao, keyed by a Long row id. Writes go through bindValues, which puts nine fields into
 * statement parameters 1 to 9. Reads go through readEntity and readKey, which take the same fields
 * back from cursor columns offset to offset+8. Properties, createTable, both bindValues and both
 * readEntity methods share this one column order, so a field added or moved must change in all of
 * them together.
 */
package com.selnolia.poster.scrap.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.selnolia.poster.scrap.aggregation.GuestStarInfo;

import app.database.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class GuestStarInfoDao extends AbstractDao<GuestStarInfo, Long> {

	/**
	 * Must match the table name written out in createTable and dropTable, which use the literal
	 * rather than this constant.
	 */
	public static final String TABLENAME = "GUEST_STAR_INFO";

	public GuestStarInfoDao(DaoConfig config) {
		super(config);
	}

	public GuestStarInfoDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	/**
	 * Properties of entity GuestStarInfo.
	 */
	public static class Properties {
		public final static Property Id= new Property(0, Long.class, "id", true, "_id");
		public final static Property ProfilePath = new Property(1, String.class, "profilePath", false, "PROFILE_PATH");
		public final static Property Adult= new Property(2, boolean.class, "adult", false, "ADULT");
		public final static Property TmdbId= new Property(3, int.class, "tmdbId", false, "TMDB_ID");
		public final static Property Name= new Property(4, String.class, "name", false, "NAME");
		public final static Property CreditId= new Property(5, String.class, "creditId", false, "CREDIT_ID");
		public final static Property Character = new Property(6, String.class, "character", false, "CHARACTER");
		/**
		 * The column is named _order, not ORDER, so raw SQL must use this Property's column name
		 * rather than the field name.
		 */
		public final static Property Order= new Property(7, int.class, "order", false, "_order");
		public final static Property Load= new Property(8, boolean.class, "load", false, "LOAD");
	}

	@Override
	protected final boolean isEntityUpdateable() {
		return true;
	}

	@Override
	public Long getKey(GuestStarInfo entity) {
		if(entity != null) {
			return entity.getId();
		} else {
			return null;
		}
	}

	/**
	 * Unlike getKey, this dereferences entity directly, so callers must pass a non-null entity.
	 */
	@Override
	public boolean hasKey(GuestStarInfo entity) {
		return entity.getId() != null;
	}

	/** Stores the new row id as the entity's key. */
	@Override
	protected final Long updateKeyAfterInsert(GuestStarInfo entity, long rowId) {
		entity.setId(rowId);
		return rowId;
	}

	/** Binds the entity's fields to the statement's parameters. */
	@Override
	protected final void bindValues(SQLiteStatement stmt, GuestStarInfo entity) {
		// The statement may be reused, so this step matters: a null field is skipped below, and
		// without clearing it would keep the previous entity's value instead of becoming NULL.
		stmt.clearBindings();

		// A null id leaves parameter 1 as NULL, so SQLite assigns the next AUTOINCREMENT id, which
		// updateKeyAfterInsert then stores in the entity.
		Long id= entity.getId();
		if (id != null) {
			stmt.bindLong(1, id);
		}

		String profilePath= entity.getProfilePath();
		if (profilePath != null) {
			stmt.bindString(2, profilePath);
		}
		// Booleans are stored as 1 or 0 in a NOT NULL column; readEntity turns any non-zero value
		// back into true.
		stmt.bindLong(3, entity.getAdult() ? 1L: 0L);
		stmt.bindLong(4, entity.getTmdbId());

		String name= entity.getName();
		if (name != null) {
			stmt.bindString(5, name);
		}

		String creditId= entity.getCreditId();
		if (creditId != null) {
			stmt.bindString(6, creditId);
		}

		String character = entity.getCharacter();
		if (character != null) {
			stmt.bindString(7, character);
		}
		// Primitive ints are always bound, widened to long, to match their NOT NULL columns; an
		// order of 3 is stored as 3.
		stmt.bindLong(8, entity.getOrder());
		stmt.bindLong(9, entity.getLoad() ? 1L: 0L);
	}

	/** Binds the entity's fields to the statement's parameters. */
	@Override
	protected final void bindValues(DatabaseStatement stmt, GuestStarInfo entity) {
		// Same nine bindings as the SQLiteStatement version, for greenDAO's Database wrapper; the
		// two must stay identical.
		stmt.clearBindings();

		Long id= entity.getId();
		if (id != null) {
			stmt.bindLong(1, id);
		}

		String profilePath= entity.getProfilePath();
		if (profilePath != null) {
			stmt.bindString(2, profilePath);
		}
		stmt.bindLong(3, entity.getAdult() ? 1L: 0L);
		stmt.bindLong(4, entity.getTmdbId());

		String name= entity.getName();
		if (name != null) {
			stmt.bindString(5, name);
		}

		String creditId= entity.getCreditId();
		if (creditId != null) {
			stmt.bindString(6, creditId);
		}

		String character = entity.getCharacter();
		if (character != null) {
			stmt.bindString(7, character);
		}
		stmt.bindLong(8, entity.getOrder());
		stmt.bindLong(9, entity.getLoad() ? 1L: 0L);
	}

	@Override
	public GuestStarInfo readEntity(Cursor cursor, int offset) {
		// offset is the cursor index of this entity's first column: offset 0 reads columns 0 to 8,
		// and offset 5 reads columns 5 to 13. Nullable columns are checked with isNull first.
		GuestStarInfo entity = new GuestStarInfo( //
				cursor.isNull(offset + 0) ? null: cursor.getLong(offset + 0),
				cursor.isNull(offset + 1) ? null: cursor.getString(offset + 1),
				cursor.getShort(offset + 2) != 0,
				cursor.getInt(offset + 3),
				cursor.isNull(offset + 4) ? null: cursor.getString(offset + 4),
				cursor.isNull(offset + 5) ? null: cursor.getString(offset + 5),
				cursor.isNull(offset + 6) ? null: cursor.getString(offset + 6),
				cursor.getInt(offset + 7),
				cursor.getShort(offset + 8) != 0
		);
		return entity;
	}

	@Override
	public void readEntity(Cursor cursor, GuestStarInfo entity, int offset) {
		entity.setId(cursor.isNull(offset + 0) ? null: cursor.getLong(offset + 0));
		entity.setProfilePath(cursor.isNull(offset + 1) ? null: cursor.getString(offset + 1));
		entity.setAdult(cursor.getShort(offset + 2) != 0);
		entity.setTmdbId(cursor.getInt(offset + 3));
		entity.setName(cursor.isNull(offset + 4) ? null: cursor.getString(offset + 4));
		entity.setCreditId(cursor.isNull(offset + 5) ? null: cursor.getString(offset + 5));
		entity.setCharacter(cursor.isNull(offset + 6) ? null: cursor.getString(offset + 6));
		entity.setOrder(cursor.getInt(offset + 7));
		entity.setLoad(cursor.getShort(offset + 8) != 0);
	}

	@Override
	public Long readKey(Cursor cursor, int offset) {
		return cursor.isNull(offset + 0) ? null: cursor.getLong(offset + 0);
	}

	/**
	 * Without ifExists, dropping a table that does not exist makes SQLite report an error.
	 */
	public static void dropTable(Database db, boolean ifExists) {
		db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS ": "") + "\"GUEST_STAR_INFO\"");
	}

	/**
	 * Primitive fields get NOT NULL columns, matching the positions bindValues always binds. TEXT
	 * columns accept NULL for the strings it skips.
	 */
	public static void createTable(Database db, boolean ifNotExists) {
		db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS ": "") + "\"GUEST_STAR_INFO\" (" + //
				"\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
				"\"PROFILE_PATH\" TEXT," + // 1: profilePath
				"\"ADULT\" INTEGER NOT NULL ," + // 2: adult
				"\"TMDB_ID\" INTEGER NOT NULL ," + // 3: tmdbId
				"\"NAME\" TEXT," + // 4: name
				"\"CREDIT_ID\" TEXT," + // 5: creditId
				"\"CHARACTER\" TEXT," + // 6: character
				"\"_order\" INTEGER NOT NULL ," + // 7: order
				"\"LOAD\" INTEGER NOT NULL );"); // 8: load
	}
}
