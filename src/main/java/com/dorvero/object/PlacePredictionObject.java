package com.dorvero.object;

/**
 * A place suggestion. id is Google's place id, or "true"/"false" (is a Tata Steel location) for
 * the app's own suggestions.
 */
public class PlacePredictionObject {
	String id, reference, description;

	public PlacePredictionObject(String id, String reference, String description) {
		this.id = id;
		this.reference = reference;
		this.description = description;
	}

	public String getId() {
		return id;
	}

	public String getReference() {
		return reference;
	}

	public String getDescription() {
		return description;
	}

	/**
	 * The text list adapters show for the row.
	 */
	@Override
	public String toString() {
		return description;
	}
}
