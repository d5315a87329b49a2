// Stand-in for the platform's class UserService.
package kd.bos.servicehelper.user;

import kd.bos.service.IUserService;

public class UserService implements IUserService {
  public UserService() {}
}
