/*
 * Indexed read access to an array of CarConfig records, where each getter maps to one CarConfig
 * field or part lookup. An index outside the array throws ArrayIndexOutOfBoundsException.
 */
package com.telmevex.car.play.data;

public final class RecordTable {
	private CarConfig[] records;
	
	public RecordTable(CarConfig[] records) {
		this.records = records;
	}
	
	/**
	 * Returns a new CarConfig built from the stored one, whereas getRecords, getItems and getParts
	 * hand back the stored arrays themselves.
	 */
	public CarConfig getRecord(int index) {
		return new CarConfig(this.records[index]);
	}
	
	public String getLabel(int index, int innerIdx) {
		return this.records[index].getPartTexture(innerIdx);
	}
	
	public CarConfig[] getRecords() {
		return records;
	}
	
	public CarPart[] getItems(int index) {
		return this.records[index].parts;
	}
	
	public String getTitle(int index, int innerIdx) {
		return this.records[index].getPartSound(innerIdx);
	}
	
	public String getKey(int index) {
		return this.records[index].title;
	}
	
	public String getEntry(int index, int innerIdx) {
		return this.records[index].getPartName(innerIdx);
	}
	
	public String getIconPath(int index) {
		return this.records[index].description;
	}
	
	public int getRank(int index) {
		return this.records[index].seats;
	}
	
	public int getCost(int index) {
		return this.records[index].doors;
	}
	
	public CarVariant[] getParts(int index) {
		return this.records[index].variants;
	}
}
