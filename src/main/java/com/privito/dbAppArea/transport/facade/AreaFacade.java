/*
 * Declares lookups over a five-level address area hierarchy: province, city, county, town and
 * village. getAllAddrAreas returns the whole hierarchy in one object, and each get method narrows
 * one level by its parent's id. getAllAreas returns all five levels for a chosen path in one map.
 */
package com.privito.dbAppArea.transport.facade;

import com.privito.dbAppArea.transport.valueObject.areaValueObject.AddrAreaValueObject;
import com.privito.dbAppArea.transport.valueObject.areaValueObject.CityValueObject;
import com.privito.dbAppArea.transport.valueObject.areaValueObject.CountyValueObject;
import com.privito.dbAppArea.transport.valueObject.areaValueObject.ProvinceValueObject;
import com.privito.dbAppArea.transport.valueObject.areaValueObject.TownValueObject;
import com.privito.dbAppArea.transport.valueObject.areaValueObject.VillageValueObject;

import java.util.Collection;
import java.util.Map;

public interface AreaFacade {
	AddrAreaValueObject getAllAddrAreas() ;
	
	Collection<ProvinceValueObject> getProvinces();
	Collection<CityValueObject> getCities(Integer provinceId);
	Collection<CountyValueObject> getCounties(Integer cityId);
	Collection<TownValueObject> getTowns(Integer teyId);
	Collection<VillageValueObject> getVillages(Integer townId);
	
	Map<String,Collection> getAllAreas(Integer provinceId,Integer cityId,Integer countyId,Integer townId);
}
