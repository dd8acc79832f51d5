/*
 * Holds a list of address template fields; the setter stores the given reference as is and the
 * getter returns that same list.
 */
package io.jalrivik.basic.rest.domain;

import java.util.List;

public class AddressTemplate {

    private List<AddressTemplateField> addressTemplateFields;

    public List<AddressTemplateField> getAddressTemplateFields() {
        return addressTemplateFields;
    }

    public void setAddressTemplateFields(List<AddressTemplateField> addressTemplateFields) {
        this.addressTemplateFields = addressTemplateFields;
    }
}
