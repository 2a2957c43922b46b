/*
 * Binds one RedesignedPlate twice to the same view model and checks that its key-value row is not
 * added again by the second bind. The model carries a single row in a paid state with a
 * placeholder photo.
 */
package ru.pelraro.ui.fragments.mailbox.plates.redesign;

import static org.junit.Assert.assertEquals;

import java.util.LinkedHashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.pelraro.ui.SlideStackActivityTest;
import ru.pelraro.ui.fragments.mailbox.plates.PaymentStatus;

@RunWith(RobolectricTestRunner.class)
public class RedesignedPlateTest {

    @Test
    public void reboundPlateShowsEachKeyValueRowOnce() {
        LinkedHashMap<String, String> rows = new LinkedHashMap<>();
        rows.put("Payer", "Alice Green");
        RedesignViewModel model = new RedesignViewModel(RedesignViewModel.Background.ORDINARY, false, "42.50 RUB", null, null,
                null, List.of(), PaymentStatus.Paid.INSTANCE, false, rows, RedesignViewModel.Photos.Placeholder.INSTANCE, false);
        RedesignedPlate plate = new RedesignedPlate(RuntimeEnvironment.getApplication());

        plate.bind(model);
        plate.bind(model);

        List<String> texts = SlideStackActivityTest.texts(plate);
        // indexOf equals lastIndexOf when the label occurs at most once. The full list of texts is
        // the failure message.
        assertEquals(texts.toString(), texts.indexOf("Payer"), texts.lastIndexOf("Payer"));
    }
}
