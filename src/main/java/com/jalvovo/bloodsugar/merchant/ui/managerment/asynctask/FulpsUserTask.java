/*
 * Loads the doctor's follow-up patients on a worker thread and sorts them into the five-group list
 * that PatientManagerAdapter.getData supplies, in the same way PatientManagerTask does. On success
 * the refilled group list replaces message.obj before the message reaches the handler. On other
 * results the groups are left untouched.
 */
package com.jalvovo.bloodsugar.merchant.ui.managerment.asynctask;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.jalvovo.bloodsugar.merchant.GuiceContainer;
import com.jalvovo.bloodsugar.merchant.rpc.RPCService;
import com.jalvovo.bloodsugar.merchant.rpc.dto.PatientManagerChildDto;
import com.jalvovo.bloodsugar.merchant.rpc.dto.PatientManagerParent;
import com.jalvovo.bloodsugar.merchant.utils.ErrorUtils;

import java.net.ConnectException;
import java.util.List;

public class FulpsUserTask extends AsyncTask<Object, Integer, Message> implements PatientManagerParent.Type {

    private Handler handler;

    public FulpsUserTask(Handler handler) {
        this.handler = handler;
    }

    @Override
    protected Message doInBackground(Object... params) {
        // params[0] must be the adapter's list of at least five groups in seeding order. The
        // groups are mutated in place, so the adapter's data changes before the handler runs.
        List<PatientManagerParent> allPatientParents = (List<PatientManagerParent>) params[0];
        Message message;
        try {
            message = GuiceContainer.get(RPCService.class).doctFluptoUser();
            // Only a message with what equal to 1 is treated as carrying a patient list in obj.
            if (message.what == 1) {
                // All five groups are cleared first, so repeated runs do not duplicate patients.
                allPatientParents.get(0).getList().clear();
                allPatientParents.get(1).getList().clear();
                allPatientParents.get(2).getList().clear();
                allPatientParents.get(3).getList().clear();
                allPatientParents.get(4).getList().clear();
                List<PatientManagerChildDto> newList = (List<PatientManagerChildDto>) message.obj;
                allPatientParents.get(0).getList().addAll(newList);
                for (PatientManagerChildDto dto : newList) {
                    // Disease degrees 1 to 3 go to the matching severity group. Any other degree,
                    // including 0, falls into group 4. For example, degrees [1, 5, 2] put one
                    // patient each into groups 1, 4 and 2, while group 0 holds all three.
                    switch (dto.getDiseaseDegree()) {
                        case 1:
                            allPatientParents.get(1).getList().add(dto);
                            break;
                        case 2:
                            allPatientParents.get(2).getList().add(dto);
                            break;
                        case 3:
                            allPatientParents.get(3).getList().add(dto);
                            break;
                        default:
                            allPatientParents.get(4).getList().add(dto);
                    }
                }
                message.obj = allPatientParents;
            }
        } catch (ConnectException e) {
            message = ErrorUtils.errorConnection();
        }
        return message;
    }

    @Override
    protected void onPostExecute(Message message) {
        super.onPostExecute(message);
        handler.sendMessage(message);
    }
}
