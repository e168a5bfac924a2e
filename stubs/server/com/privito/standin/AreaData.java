/*
 * Stand-in for the ERP server's area service (AreaFacade): the five area levels of the seed,
 * served by loadNewArea!*.action.
 */
package com.privito.standin;

import com.privito.dbAppArea.transport.facade.AreaFacade;
import com.privito.dbAppArea.transport.valueObject.areaValueObject.AddrAreaValueObject;
import com.privito.dbAppArea.transport.valueObject.areaValueObject.CityValueObject;
import com.privito.dbAppArea.transport.valueObject.areaValueObject.CountyValueObject;
import com.privito.dbAppArea.transport.valueObject.areaValueObject.ProvinceValueObject;
import com.privito.dbAppArea.transport.valueObject.areaValueObject.TownValueObject;
import com.privito.dbAppArea.transport.valueObject.areaValueObject.VillageValueObject;

import java.util.Collection;
import java.util.Map;

public class AreaData implements AreaFacade {
	private final AddrAreaValueObject areas;

	public AreaData(AddrAreaValueObject areas) {
		this.areas = areas;
	}

	public AddrAreaValueObject getAllAddrAreas() {
		return areas;
	}

	public Collection<ProvinceValueObject> getProvinces() {
		return areas.getProvinces();
	}

	public Collection<CityValueObject> getCities(Integer provinceId) {
		return areas.getCities(provinceId);
	}

	public Collection<CountyValueObject> getCounties(Integer cityId) {
		return areas.getCounties(cityId);
	}

	public Collection<TownValueObject> getTowns(Integer countyId) {
		return areas.getTowns(countyId);
	}

	public Collection<VillageValueObject> getVillages(Integer townId) {
		return areas.getVillages(townId);
	}

	public Map<String, Collection> getAllAreas(Integer provinceId, Integer cityId, Integer countyId, Integer townId) {
		return areas.getAllAreas(provinceId, cityId, countyId, townId);
	}
}
