/*
 * Holds every area of a five-level address hierarchy in flat, serializable lists and filters them
 * by parent id. Each level's list can be replaced whole through its setter. The getters that take
 * an id scan one list in order and copy the matches into a fresh list, leaving the stored list
 * unchanged. getAllAreas joins one such scan per level with the full province list in a single
 * keyed map.
 */
package com.privito.dbAppArea.transport.valueObject.areaValueObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class AddrAreaValueObject implements Serializable{

	/**
	 * Lists start empty so the filtering getters return empty results before any setter runs; a
	 * setter given null would make the matching filter throw when iterating.
	 */
	private Collection<ProvinceValueObject> provinces = new ArrayList<ProvinceValueObject>();
	private Collection<CityValueObject> cities = new ArrayList<CityValueObject>();
	private Collection<CountyValueObject> countis = new ArrayList<CountyValueObject>();
	private Collection<TownValueObject> towns = new ArrayList<TownValueObject>();
	private Collection<VillageValueObject> villages = new ArrayList<VillageValueObject>();
	
	public void setProvinces(Collection<ProvinceValueObject> provinces) {
		this.provinces = provinces;
	}
	
	public void setCities(Collection<CityValueObject> cities) {
		this.cities = cities;
	}
	
	public void setCountis(Collection<CountyValueObject> countis) {
		this.countis = countis;
	}
	
	public void setTowns(Collection<TownValueObject> towns) {
		this.towns = towns;
	}
	
	public void setVillages(Collection<VillageValueObject> villages) {
		this.villages = villages;
	}
	
	public Collection<CityValueObject> getCities() {
		return cities;
	}
	
	public Collection<CountyValueObject> getCountis() {
		return countis;
	}
	
	public Collection<TownValueObject> getTowns() {
		return towns;
	}
	
	public Collection<VillageValueObject> getVillages() {
		return villages;
	}
	
	public Collection<ProvinceValueObject> getProvinces() {
		return provinces;
	}
	
	public Collection<CityValueObject> getCities(Integer provinceId){
		Collection<CityValueObject> cities = new ArrayList<CityValueObject>();
		
		for(CityValueObject city : this.cities){
			// Matching calls equals on the element's parent id, so an element whose getProvinceId
			// returns null throws here, while a null provinceId argument just matches nothing.
			if(city.getProvinceId().equals(provinceId)){
				cities.add(city);
			}
		}
		
		return cities;
	}
	
	public Collection<CountyValueObject> getCounties(Integer cityId){
		Collection<CountyValueObject> counties = new ArrayList<CountyValueObject>();
		
		for(CountyValueObject county : this.countis){
			if(county.getCityId().equals(cityId)){
				counties.add(county);
			}
		}
		
		return counties;
	}
	
	public Collection<TownValueObject> getTowns(Integer countyId){
		Collection<TownValueObject> towns = new ArrayList<TownValueObject>();
		
		for(TownValueObject town : this.towns){
			if(town.getCountyId().equals(countyId)){
				towns.add(town);
			}
		}
		
		return towns;
	}

	public Collection<VillageValueObject> getVillages(Integer townId) {
		Collection<VillageValueObject> villages = new ArrayList<VillageValueObject>();
		
		for(VillageValueObject village : this.villages){
			if(village.getTownId().equals(townId)){
				villages.add(village);
			}
		}
		
		return villages;
	}
	
	/**
	 * Each level is filtered by its own argument alone, so a path need not be consistent:
	 * getAllAreas(1, 5, 9, 20) maps province to all provinces, city to cities of province 1,
	 * county to counties of city 5, town to towns of county 9, and village to villages of town 20.
	 */
	public Map<String,Collection> getAllAreas(Integer provinceId,Integer cityId,Integer countyId,Integer townId){
		Map<String,Collection> map = new HashMap<String,Collection>();
		map.put("province", getProvinces());
		map.put("city", getCities(provinceId));
		map.put("county", getCounties(cityId));
		map.put("town", getTowns(countyId));
		map.put("village", getVillages(townId));
		
		return map;
	}

}
