/*
 * Reads and writes an SQLite event store. apply reads up to config.b events for the query's O0.c_2
 * value through the host's v, then tops the list up with the other values. It then loads metadata
 * for all listed events from event_metadata in one IN query and rebuilds the events that have any.
 * execute, depending on mode, either deletes a group of event ids from events or calls R once per
 * map entry with INVALID_PAYLOD.
 */
package app.ui2;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

/**
 * The library-internal roles that PurchaseAcknowledgeHandler held in the first commit: Google
 * datatransport's SQLite event store (apply and execute) under obfuscated names. Nothing in the app
 * reaches them, so this file stays out of the build; PurchaseAcknowledgeHandler.java keeps the
 * app's roles.
 */
final class PurchaseAcknowledgeHandlerLibraryRoles implements Z0.b_2,
																		Y0.h_2 {

	/**
	 * Chooses the execute branch: 4 deletes, and any other value records payload errors. apply
	 * ignores it.
	 */
	public final int mode;
	public final Object host;
	public final Object argument;

	@Override
	public Object apply(Object pfdb)
	{
		SQLiteDatabase pfdb2 = (SQLiteDatabase) pfdb;
		Y0.j_2 pfhost = (Y0.j_2) host;
		Y0.a_2 config = pfhost.k;
		R0.j_2 pfquery = (R0.j_2) argument;
		// The first read uses the query exactly as given, capped at config.b rows.
		ArrayList<Y0.b_2> pftyped = pfhost.v(pfdb2, pfquery, config.b);
		// Complète avec les autres valeurs de O0.c_2 tant que la limite n'est pas atteinte
		for (O0.c_2 pfalt: O0.c_2.values())
		{
			// The value of pfquery.c was already fetched above, so only the other values top up
			// the list.
			if (pfalt != pfquery.c)
			{
				// The loop stops as soon as the limit config.b is met. With b at 10 and 7 rows
				// already read, the next query asks for 3.
				int pfremaining = config.b - pftyped.size();
				if (pfremaining <= 0)
				{
					break;
				}
				// Each extra query copies a and b from the original query and sets pfalt, so only
				// that one field differs.
				C.w_2 pfqueryBuilder = R0.j_2.a();
				pfqueryBuilder.n(pfquery.a);
				pfqueryBuilder.o(pfalt);
				pfqueryBuilder.b = pfquery.b;
				pftyped.addAll(pfhost.v(pfdb2, pfqueryBuilder.b(), pfremaining));
			}
		}
		Y0.b_2 pfitem2;
		HashMap<Long, Set<Y0.i_2>> pfmap = new HashMap<>();
		// Builds for example "event_id IN (3,7,12)", with commas only between ids.
		StringBuilder pfargs = new StringBuilder("event_id IN (");
		int pfi = 0;
		while (pfi < pftyped.size())
		{
			pfargs.append(pftyped.get(pfi).a);
			if (pfi < pftyped.size() - 1)
			{
				pfargs.append(',');
			}
			pfi++;
		}
		pfargs.append(')');
		String[] pfcolumns = new String[] { "event_id", "name", "value"
		};
		String pfwhere = pfargs.toString();
		// One query fetches metadata for every listed event rather than one query per event. No
		// selection args are used because the ids are appended as numbers.
		Cursor pfcursor = pfdb2.query("event_metadata", pfcolumns, pfwhere, null, null, null, null);
		try{
			while (pfcursor.moveToNext())
			{
				long pfeventId = pfcursor.getLong(0);
				// Metadata rows are grouped into one set per event id.
				Set<Y0.i_2> pfmetaSet = pfmap.get(pfeventId);
				if (pfmetaSet == null)
				{
					pfmetaSet = new HashSet<>();
					pfmap.put(Long.valueOf(pfeventId), pfmetaSet);
				}
				// Column 1 is the name and column 2 the value, matching the order in pfcolumns.
				pfmetaSet.add(new Y0.i_2(pfcursor.getString(1), pfcursor.getString(2)));
			}
		} finally {
			// The cursor is closed in finally so it is released even if reading a row throws.
			pfcursor.close();
		}
		// Ajoute les métadonnées lues à chaque événement
		ListIterator<Y0.b_2> pfit = pftyped.listIterator();
		while (pfit.hasNext())
		{
			pfitem2 = pfit.next();
			// Events with no metadata rows keep their original object.
			if (!pfmap.containsKey(Long.valueOf(pfitem2.a)))
			{
				continue;
			}
			// The event's payload c is turned into a builder, each metadata pair is added, and a
			// new payload is built. The id a and the field b carry over unchanged.
			R0.h_2 pfbuilder = pfitem2.c.c();
			long pfid = pfitem2.a;
			Set<Y0.i_2> pfmetas = pfmap.get(Long.valueOf(pfid));
			for (Y0.i_2 m: pfmetas)
			{
				pfbuilder.a(m.a, m.b);
			}
			R0.i_2 pfenriched = pfbuilder.c();
			pfitem2 = new Y0.b_2(pfid, pfitem2.b, pfenriched);
			// Items are replaced in place, so the list keeps the order the queries returned.
			pfit.set(pfitem2);
		}
		return pftyped;
	}
	
	
	@Override
	public Object execute()
	{
		switch (mode)
		{
			case 4:
				Y0.j_2 pfhost = (Y0.j_2) ((X0.k_2) host).c;
				// In this mode argument holds the ids to delete.
				Iterable pfids = (Iterable) argument;
				// The delete runs only when there is at least one id.
				if (pfids.iterator().hasNext())
				{
					// The id list text for the IN clause comes from Y0.j_2.T, and the statement is
					// compiled on the database returned by the host's a().
					String pfsql = "DELETE FROM events WHERE _id in " + Y0.j_2.T(pfids);
					SQLiteStatement pfstatement = pfhost.a().compileStatement(pfsql);
					pfstatement.execute();
				}
				return null;
			default:
				// Any mode other than 4 treats argument as a map from detail text to event id.
				X0.k_2 pfhost1 = (X0.k_2) host;
				Map<String, Integer> pfpayloadErrors = (Map<String, Integer>) argument;
				Iterator it = pfpayloadErrors.entrySet()
					.iterator();
				while (it.hasNext())
				{
					Map.Entry<String, Integer> pfentry = (Map.Entry<String, Integer>) it.next();
					// The map value is the event id, widened from int to long; the key is the
					// detail text.
					long pfevent_id = pfentry.getValue()
						.intValue();
					U0.c_2 pfcode = U0.c_2.INVALID_PAYLOD;
					String pfdetail = pfentry.getKey();
					Y0.j_2 eventRepository = (Y0.j_2) pfhost1.i;
					// Each entry gets its own R call, and every call uses the same error code.
					eventRepository.R(pfevent_id, pfcode, pfdetail);
				}
				return null;
		}
	}
}
