package br.com.sellara.standardlibrary.models.sharing;

import java.io.Serializable;

/**
 * Data that a sharer sends: getData is the payload (text, or a file path for images and videos),
 * the others describe it.
 */
public abstract class DataSharing implements Serializable {

    public abstract Object getData();

    public abstract String getDescription();

    public abstract String getCollection();

    public abstract String getType();

    public abstract String getSubType();
}
