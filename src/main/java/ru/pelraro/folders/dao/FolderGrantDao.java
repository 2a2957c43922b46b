package ru.pelraro.folders.dao;

import ru.pelraro.data.dao.BaseDao;
import ru.pelraro.folders.entity.FolderGrantsDbDto;

/**
 * Dao object for handling entity FolderGrantsDbDto
 * */
public interface FolderGrantDao extends BaseDao<FolderGrantsDbDto> {
}
